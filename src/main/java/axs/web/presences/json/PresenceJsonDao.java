package axs.web.presences.json;

import axs.gui.util.PresentsZoneSettings;
import axs.util.MathUtils;
import axs.util.StringUtils;
import axs.web.CachedBeans;
import axs.web.CachedDescriptors;
import axs.web.jackson.JsonDao;
import axs.wsm.beans.AddressBookEntry;
import axs.wsm.beans.ParticipantBean;
import axs.wsm.beans.SystemUserBean;
import axs.wsm.beans.VisitableUserBean;
import axs.wsm.beans.VisitorBean;
import axs.wsm.core.WSM;
import axs.wsm.data.DataException;
import axs.wsm.data.query.IdFilter;
import axs.wsm.data.query.PresencesZoneFilter;
import axs.wsm.descriptor.Descriptor;
import axs.wsm.descriptor.PresencesZoneDescriptor;
import axs.xatlas.dto.UserFunctStructDTO;
import axs.xatlas.dto.UserOrgStructDTO;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.base.Optional;
import com.google.common.collect.Iterables;

import gnu.trove.TLongObjectHashMap;
import gnu.trove.TLongObjectProcedure;

import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

/**
 * A DAO for {@link PresencesZoneDescriptor presence zone descriptors}.
 */
public abstract class PresenceJsonDao extends JsonDaoSupport
 {
  /**
   * One cache per joined entity type; each collects ids during join() and loads them all at once
   * in readJoinedData().
   */
  private final CachedBeans<SystemUserBean> users = new CachedBeans<SystemUserBean>((short) 224);
  private final CachedDescriptors<Descriptor> zones = new CachedDescriptors<Descriptor>((short) 2);
  private final CachedDescriptors<Descriptor> sites = new CachedDescriptors<Descriptor>((short) 13);
  private final CachedDescriptors<Descriptor> companies = new CachedDescriptors<Descriptor>((short) 11);
  private final CachedDescriptors<Descriptor> extCompanies = new CachedDescriptors<Descriptor>((short) 12);
  private final CachedDescriptors<Descriptor> assemblyPoints = new CachedDescriptors<Descriptor>((short) 218);

  private boolean extCompDescEnable, extCompDescFirst;
  private boolean showVisitorSociety;

  private boolean assemblyDescEnable, assemblyDescFirst;
  private boolean zoneDescEnable, zoneDescFirst;

  private int maxResults;

  /**
   * Timestamps at or before this date are treated as unset and are left out of the JSON.
   */
  private final long cutoffDate;

  /**
   * Creates a new DAO, with some values preloaded.
   */
  private PresenceJsonDao()
   {
    Calendar cal = new GregorianCalendar();
    // Only the date fields are set, so the time of day comes from the moment of construction; this
    // only shifts the cutoff by hours.
    cal.set(1980, Calendar.FEBRUARY, 1);

    cutoffDate = cal.getTimeInMillis();
   }

  /**
   * Returns a multi-descriptor reader.
   * 
   * @param filter      the filter being executed
   */
  public static MultiDescriptorReader byFilter(PresencesZoneFilter filter)
   { return new MultiDescriptorReader(filter); }

  /**
   * Returns a single-descriptor reader that supports resolving presences by technical ID.
   * 
   * @param id          the descriptor's ID
   */
  public static SingleDescriptorReader byId(int id)
   { return new SingleDescriptorReader(id); }

  /**
   * Converts a presence descriptor to JSON tree and resolves descriptor values.
   * 
   * @param target      the target JSON object 
   * @param source      the source descriptor
   */
  protected final void descriptorToJson(ObjectNode target, PresencesZoneDescriptor source) throws RemoteException
   {
    target.put("id", source.getId());
    target.put("userType", source.getUserType());
    target.put("userTypologyName", source.getUserTypologyName());

    target.put("zoneName", getZoneName(source));
    target.put("siteName", sites.getName(source.getSite()));

    target.put("userIdentifier", source.getUserIdentifier());
    // The full name is sent only when both surname and first name are present; if either is empty,
    // the value is null.
    target.put("userName", StringUtils.isEmptyString(source.getUserSurname()) ||
      StringUtils.isEmptyString(source.getUserFirstname()) ? null :
      source.getUserSurname() + ' ' + source.getUserFirstname());

    target.put("companyName", getCompanyName(source));
    target.put("assemblyPointName", getAssemblyPointName(source));

    // An address exists only when the user bean was loaded during join() and is a
    // VisitableUserBean.
    Optional<AddressBookEntry> address = getAddress(source);
    if(address.isPresent())
     { target.put("building", address.get().getBuilding()); }
    if(address.isPresent())
     { target.put("phone", address.get().getOfficeTel()); }

    // "userSubject" always holds the company name from the descriptor, unlike "companyName", which
    // may be resolved from a cache.
    target.put("userSubject", source.getCompanyName());

    target.put("idEmploy", source.getIdEmploy());
    target.put("idCompany", source.getIdCompany());
    target.put("idSubComp", source.getIdSubComp());

    target.put("unwelcome", source.isUnWelcome());
    target.put("allowed", source.isAllowed());
    target.put("safety", source.isSafety());
    target.put("forcedSafety", source.isForcedSafety());

    target.put("emergencyManager", source.getEmergencyManager());
    target.put("personToAssist", source.getPersonToAssist());
    
    if(source.getArriveTimestamp() > cutoffDate)
     { JsonDao.putDate(target, "dateEntry", source.getArriveTimestamp()); }
    if(source.getExitTimestamp() > cutoffDate)
     { JsonDao.putDate(target, "dateExit", source.getExitTimestamp()); }

    // The functional (10 slots) and organizational (8 slots) blocks are written only when present,
    // so their keys are missing from the JSON rather than null.
    UserFunctStructDTO functionalStruct = source.getUserFuncStruct();
    if(functionalStruct != null)
     {
      putUserValueObject(target, "userFunctional0", functionalStruct.getUserFunctional0());
      putUserValueObject(target, "userFunctional1", functionalStruct.getUserFunctional1());
      putUserValueObject(target, "userFunctional2", functionalStruct.getUserFunctional2());
      putUserValueObject(target, "userFunctional3", functionalStruct.getUserFunctional3());
      putUserValueObject(target, "userFunctional4", functionalStruct.getUserFunctional4());
      putUserValueObject(target, "userFunctional5", functionalStruct.getUserFunctional5());
      putUserValueObject(target, "userFunctional6", functionalStruct.getUserFunctional6());
      putUserValueObject(target, "userFunctional7", functionalStruct.getUserFunctional7());
      putUserValueObject(target, "userFunctional8", functionalStruct.getUserFunctional8());
      putUserValueObject(target, "userFunctional9", functionalStruct.getUserFunctional9());
     }

    UserOrgStructDTO organizationalStruct = source.getUserOrgStruct();
    if(organizationalStruct != null)
     {
      putUserValueObject(target, "userOrganizational0", organizationalStruct.getUserOrganizational0());
      putUserValueObject(target, "userOrganizational1", organizationalStruct.getUserOrganizational1());
      putUserValueObject(target, "userOrganizational2", organizationalStruct.getUserOrganizational2());
      putUserValueObject(target, "userOrganizational3", organizationalStruct.getUserOrganizational3());
      putUserValueObject(target, "userOrganizational4", organizationalStruct.getUserOrganizational4());
      putUserValueObject(target, "userOrganizational5", organizationalStruct.getUserOrganizational5());
      putUserValueObject(target, "userOrganizational6", organizationalStruct.getUserOrganizational6());
      putUserValueObject(target, "userOrganizational7", organizationalStruct.getUserOrganizational7());
     }
   }

  /**
   * Checks what data is missing from a descriptor and involves it in downstream joins.
   * 
   * @param descriptor  the descriptor that is being examined
   */
  protected final void join(PresencesZoneDescriptor descriptor)
   {
    // join() only queues ids; nothing is fetched until readJoinedData() runs, so every descriptor
    // must be joined before that call.
    sites.add(descriptor.getSite());

    // All three zone ids are queued because getZoneName() falls back from the zone to the arrival
    // zone and then the departure zone.
    if(zoneDescEnable || StringUtils.isEmptyString(descriptor.getZoneName()))
     {
      zones.add(descriptor.getZoneId());
      zones.add(descriptor.getArrivalZoneId());
      zones.add(descriptor.getDepartureZoneId());
     }

    // check if we have to resolve user beans for resolving user properties...
    if(descriptor.getUserType() == 28 || descriptor.getUserType() == 29)
     { users.add(descriptor.getUserId()); }

    switch(descriptor.getUserType())
     {
      case 29:
        // resolve the external company when descriptions are shown or its name is missing
        if(extCompDescEnable || isMissing(descriptor.getUserExtCompanyId(), descriptor.getExternalCompanyName()))
         { extCompanies.add(descriptor.getUserExtCompanyId()); }
        break;
        
      case 33:
        // visitors: load the user bean only when the society name is missing
        if(showVisitorSociety && StringUtils.isEmptyString(descriptor.getSocietyName()))
         { users.add(descriptor.getUserId()); }
        // fetch company in case we are resolving it for descriptions
        else if(!showVisitorSociety && (extCompDescEnable || isMissing(descriptor.getUserCompany(), descriptor.getCompanyName())))
         { companies.add(descriptor.getUserCompany()); }
        break;

      case 133:
        // participants: load the user bean only when the society name is missing
        if(StringUtils.isEmptyString(descriptor.getSocietyName()))
         { users.add(descriptor.getUserId()); }
        break;
        
      default:
        // fetch company in case we are resolving it for descriptions
        if(extCompDescEnable || isMissing(descriptor.getUserCompany(), descriptor.getCompanyName()))
         { companies.add(descriptor.getUserCompany()); }
        break;
     }

    // fetch assembly point in case we are resolving it for descriptions
    if(assemblyDescEnable || isMissing(descriptor.getAssemblyPointId(), descriptor.getAssemblyPointName()))
     { assemblyPoints.add(descriptor.getAssemblyPointId()); }
   }

  /**
   * Loads companies, zones and other shared entities by filters.
   */
  protected final void readJoinedData() throws RemoteException
   {
    // All caches must load before any getXxx() lookup; a lookup made before the load finds no
    // entry and falls back to the descriptor's own name.
    users.load(clientManager);
    
    sites.load(clientManager);
    zones.load(clientManager);
    companies.load(clientManager);
    extCompanies.load(clientManager);
    assemblyPoints.load(clientManager);
   }
  
  /**
   * Checks if a descriptor resolution is needed.
   * 
   * @param id          the descriptor's ID
   * @param name        the name already returned by AXS
   */
  private boolean isMissing(int id, String name)
   { return id != 0 && StringUtils.isEmptyString(name); }

  /**
   * Retrieves an address for the given presence, if available.
   * 
   * @param presence    the presence for that we are computing an address
   */
  Optional<AddressBookEntry> getAddress(PresencesZoneDescriptor presence)
   {
    SystemUserBean user = users.get(presence.getUserId());
    if(user != null && user instanceof VisitableUserBean)
     { return Optional.fromNullable(((VisitableUserBean)user).getAddressBook().getContact(presence.getSite())); }

    return Optional.absent();
   }

  /**
   * Retrieves a company name for the given presence.
   * 
   * @param presence    the presence for that we are computing a company name
   */
  String getCompanyName(PresencesZoneDescriptor presence)
   {
    if(presence.getUserType() == 29)
     {
      Descriptor company = extCompanies.get(presence.getUserExtCompanyId());
      if(company != null)
       {
        // With descriptions on and a non-empty description, the result is "Name - Description", or
        // "Description - Name" when the first flag is set, e.g. "ACME - Main plant"; otherwise
        // only the name is used.
        return extCompDescEnable && !StringUtils.isEmptyString(company.getDescription()) ?
          (extCompDescFirst ? company.getDescription() + " - " + company.getName() :
            company.getName() + " - " + company.getDescription()) : company.getName();
       }
      
      // If the external company was not loaded, the name already on the descriptor is returned.
      return presence.getExternalCompanyName();
     }
    
    if(presence.getUserType() == 33 && showVisitorSociety)
     {
      if(StringUtils.isEmptyString(presence.getSocietyName()))
       {
        // Type 33 user beans are assumed to be VisitorBean and type 133 beans to be
        // ParticipantBean; the bean is only present when join() queued it.
        VisitorBean visitor = (VisitorBean)users.get(presence.getUserId());
        if(visitor != null)
         { return visitor.getSociety(); }
       }
      
      return presence.getSocietyName();
     }

    if(presence.getUserType() == 133)
     {
      if(StringUtils.isEmptyString(presence.getSocietyName()))
       {
        ParticipantBean participant = (ParticipantBean)users.get(presence.getUserId());
        if(participant != null)
         { return participant.getSociety(); }
       }
      
      return presence.getSocietyName();
     }

    Descriptor company = companies.get(presence.getUserCompany());
    if(company != null)
     {
      // Normal companies are formatted with the external company description flags, not with a
      // flag of their own.
      return extCompDescEnable && !StringUtils.isEmptyString(company.getDescription()) ?
        (extCompDescFirst ? company.getDescription() + " - " + company.getName() :
          company.getName() + " - " + company.getDescription()) : company.getName();
     }
    
    return presence.getCompanyName();
   }

  /**
   * Retrieves a name for an assembly point assigned to the given presence.
   * 
   * @param presence    the presence for that we are computing an assembly point
   */
  String getAssemblyPointName(PresencesZoneDescriptor presence)
   {
    Descriptor point = assemblyPoints.get(presence.getAssemblyPointId());
    if(point != null)
     {
      return assemblyDescEnable && !StringUtils.isEmptyString(point.getDescription()) ?
        (assemblyDescFirst ? point.getDescription() + " - " + point.getName() :
          point.getName() + " - " + point.getDescription()) : point.getName();
     }
    
    return presence.getAssemblyPointName();
   }

  /**
   * Retrieves a name for an entry/exit zone assigned to the given presence.
   * 
   * @param presence    the presence for that we are computing a zone
   */
  String getZoneName(PresencesZoneDescriptor presence)
   {
    int zoneId = presence.getZoneId();
    // The zone falls back in order: zone, arrival zone, departure zone; the first non-zero id is
    // used.
    if(zoneId == 0)
     { zoneId = presence.getArrivalZoneId(); }
    if(zoneId == 0)
     { zoneId = presence.getDepartureZoneId(); }
    
    Descriptor zone = zones.get(zoneId);
    if(zone != null)
     {
      return zoneDescEnable && !StringUtils.isEmptyString(zone.getDescription()) ?
        (zoneDescFirst ? zone.getDescription() + " - " + zone.getName() :
          zone.getName() + " - " + zone.getDescription()) : zone.getName();
     }
    
    return presence.getZoneName();
   }

  /**
   * Initializes settings for the reader.
   */
  protected final void initSettings() throws DataException
   {
    PresentsZoneSettings configuration = new PresentsZoneSettings();
    WSM.getCachedConfiguration(PresentsZoneSettings.PRESENTS_ZONE_NAME, configuration);

    extCompDescEnable = configuration.isShowCompanyExtFieldWithDescriptionEnable();
    extCompDescFirst = configuration.isShowCompanyExtFieldWithDescriptionBeforeName();
    showVisitorSociety = configuration.isShowVisitorCompany();

    assemblyDescEnable = configuration.isShowAssemblyPointFieldWithDescriptionEnable();
    assemblyDescFirst = configuration.isShowAssemblyPointFieldWithDescriptionBeforeName();
    zoneDescEnable = configuration.isShowZoneFieldWithDescriptionEnable();
    zoneDescFirst = configuration.isShowZoneFieldWithDescriptionBeforeName();

    // The limit window sets both the query limit and the threshold in checkSizeLimit().
    maxResults = configuration.getLimitWindow();
   }

  /**
   * Adds the records limit to the user's filter.
   * 
   * @param filter      the filter for applying a limit
   */
  protected void applySizeLimit(PresencesZoneFilter filter)
   {
    filter.setOrderOffset(0);
    // The offset is reset to 0, so any paging the client asked for is replaced by the first
    // maxResults rows.
    filter.setOrderLimit(maxResults);
   }

  /**
   * Checks if the result size limit has been reached.
   * 
   * @param results     a collection of retrieved results
   */
  protected void checkSizeLimit(Collection<PresencesZoneDescriptor> results) throws DataException
   {
    // Reaching the limit is treated as a possibly cut-off result and fails with error 101 instead
    // of returning partial data, so a result of exactly maxResults rows also fails.
    if(results.size() >= maxResults)
     { throw new DataException(101); }
   }

  /**
   * A DAO for retrieving a single presence descriptor by its ID.
   */
  public static final class SingleDescriptorReader extends PresenceJsonDao
   {
    private final int id;
    private PresencesZoneDescriptor descriptor;
    
    /**
     * Creates a new DAO by supplied ID.
     * 
     * @param id        the ID of bean to retrieve
     */
    private SingleDescriptorReader(int id)
     { this.id = id; }

    /**
     * Returns a single descriptor as a JSON object.
     * 
     * @param target      the target object that will contain the bean
     */
    public void read(ObjectNode target) throws RemoteException
     {
      // Settings must be loaded before join(), since they decide which ids get queued.
      initSettings();

      readDescriptor();
      descriptorToJson(target, descriptor);
     }

    /**
     * Fetches a descriptor.
     */
    private void readDescriptor() throws RemoteException
     {
      Collection<PresencesZoneDescriptor> response = clientManager.readDescriptor((short) 127, new IdFilter(id));
      if(response.isEmpty())
       { throw DataException.nonExistentBean(id, (short) 127); }
      
      // getOnlyElement fails if more than one descriptor comes back for the id.
      descriptor = Iterables.getOnlyElement(response);
      join(descriptor);
      
      readJoinedData();
     }
   }

  /**
   * A DAO for retrieving filtered collection of presence descriptors.
   */
  public static final class MultiDescriptorReader extends PresenceJsonDao
   {
    private final PresencesZoneFilter filter;
    private Collection<PresencesZoneDescriptor> descriptors;

    /**
     * Creates a new DAO by filter.
     * 
     * @param filter      the filter for selecting records
     */
    private MultiDescriptorReader(PresencesZoneFilter filter)
     { this.filter = filter; }

    /**
     * Returns descriptors as an array of JSON objects.
     * 
     * @param target      the target array that will contain the beans
     * @return the absolute total of records
     */
    public int readAll(ArrayNode target) throws RemoteException
     { 
      initSettings();

      readDescriptors();
      
      for(PresencesZoneDescriptor descriptor : descriptors)
       { descriptorToJson(target.addObject(), descriptor); }
      
      // The total counts the descriptors left after aggregation, not the raw rows.
      return getTotal(filter, descriptors);
     }

    /**
     * Fetches descriptors.
     */
    private void readDescriptors() throws RemoteException
     {
      // The limit is applied to the shared filter, so getTotal() later sees the same limit.
      applySizeLimit(filter);

      descriptors = clientManager.readDescriptor((short) 127, filter);
      checkSizeLimit(descriptors);

      // Without show-all access, rows are merged per user and zone before any joins, so only the
      // merged descriptors are resolved.
      if(!filter.isShowAllAccess())
       { aggregatePresences(); }
      
      for(PresencesZoneDescriptor descriptor : descriptors)
       { join(descriptor); }
      
      readJoinedData();
     }

    /**
     * Aggregate presences if need be.
     */
    private void aggregatePresences()
     {
      // presences of the same user in the same zone are merged into the first one, which takes
      // over the exit time of each later one

      TLongObjectHashMap<PresencesZoneDescriptor> presences = new TLongObjectHashMap<PresencesZoneDescriptor>();
      for(PresencesZoneDescriptor descriptor : descriptors)
       {
        // The key combines the zone id and the user id; the first descriptor for a key is kept and
        // later ones only update it, so the merged result depends on the server's row order.
        PresencesZoneDescriptor oldDescriptor = presences.putIfAbsent(MathUtils.getLong(
          descriptor.getZoneId(),
          descriptor.getUserId()), descriptor);

        if(oldDescriptor != null)
         {
          oldDescriptor.setExitTimestamp(descriptor.getExitTimestamp());
          // The duration is computed again from the kept arrival and the new exit, e.g. arrival
          // 1000 and exit 61000 give 60000 ms.
          oldDescriptor.setDuration(toDuration(oldDescriptor));
         }
       }

      // A duration of 0 or less turns the duration filter off.
      if(filter.getDuration() > 0)
       {
        final long durationMillis = TimeUnit.MINUTES.toMillis(filter.getDuration());
        final long thresholdDate = filter.getTimeNow().getTime() - durationMillis;

        // retain only open entries and entries that are closed with correct duration

        presences.retainEntries(new TLongObjectProcedure<PresencesZoneDescriptor>()
         {
          @Override
          public boolean execute(long key, PresencesZoneDescriptor descriptor)
           {
            // A row is kept when it is still open (duration 0) or lasted at least the filter
            // duration, and it arrived at least that long before now or has no arrival time; for
            // example, 30 minutes means 1800000 ms.
            return (descriptor.getDuration() == 0 || descriptor.getDuration() >= durationMillis) &&
              (descriptor.getArriveTimestamp() == 0 || descriptor.getArriveTimestamp() <= thresholdDate);
           }
         });
       }

      // The hash map does not keep the order of the query, so the output order may differ from it.
      descriptors = Arrays.asList(presences.getValues(new PresencesZoneDescriptor[presences.size()]));
     }

    /**
     * Computes the time between arrival and exit, or 0 if either of them is unknown.
     * 
     * @param descriptor  the target descriptor
     */
    private long toDuration(PresencesZoneDescriptor descriptor)
     {
      long entryStamp = descriptor.getArriveTimestamp();
      long exitStamp = descriptor.getExitTimestamp();

      // A missing stamp gives a duration of 0, which counts as an open entry in the retain filter.
      return entryStamp == 0 || exitStamp == 0 ? 0 : exitStamp - entryStamp;
     }
   }
 }
