/*
 * Answers a POST carrying a JSON body with the stored presence descriptors, either one looked up
 * by id or a filtered list. The "filter" member of the body is parsed against filterParams. A
 * non-zero id selects PresenceJsonDao.byId, which writes one record. Otherwise the "criteria" are
 * turned into a PresencesZoneFilter using the presents-zone settings, and byFilter writes every
 * match. Both paths reply with status 200 and the fields "records", "total" and "success".
 */
package axs.web.presences;

import axs.gui.util.PresentsZoneSettings;
import axs.web.Parameters;
import axs.web.extjs.BasicFilter;
import axs.web.extjs.Stores;
import axs.web.jackson.Jackson;
import axs.web.presences.json.PresenceJsonDao;
import axs.web.presences.json.PresenceJsonFilter;
import axs.wsm.core.WSM;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.rmi.RemoteException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A servlet to read {@link PresenceJsonDao presence descriptors} by POST submission.
 * 
 * <br><br>
 * 
 * <b>Accepted parameters</b>:<br>
 * <ul>
 *   <li><code>id</code> - the identity of a requested descriptor</li>
 *   <li><code>filter</code> - the filters that must be applied</li>
 * </ul>
 */
public final class PresenceReadServlet extends HttpServlet
 {
  private static final long serialVersionUID = 1L;

  /**
   * Inside the filter, "id" is read as an Integer and "criteria" is bound to PresenceJsonFilter.
   */
  private final ImmutableMap<String,Class<?>> filterParams = Stores.parameterMap(
    "id",       Integer.class,
    "criteria", PresenceJsonFilter.class);

  @Override
  protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
   {
    BasicFilter filter = Stores.parseFilter(Jackson.readJsonObject(request).get("filter"), filterParams);

    // A request parameter id wins over the filter; 0 means absent, so id=5 ignores any filter id.
    int id = Parameters.getInt(request, "id", 0);
    if(id == 0)
     { id = filter.getInt("id", 0); }

    ObjectNode dataNode = Jackson.newMapper().getNodeFactory().objectNode();

    if(id != 0)
     {
      PresenceJsonDao.SingleDescriptorReader dao = PresenceJsonDao.byId(id);
      // The byId reader throws when no descriptor exists, so reaching this point means exactly one
      // record and total 1.
      dao.read(dataNode.putArray("records").addObject());

      dataNode.put("total", 1);
     }
    else
     {
      ArrayNode records = dataNode.putArray("records");
    
      // Without criteria an empty PresenceJsonFilter is used, so the list query runs with its
      // defaults.
      PresenceJsonFilter criteria = filter.get("criteria", PresenceJsonFilter.class, new PresenceJsonFilter());
      PresenceJsonDao.MultiDescriptorReader dao = PresenceJsonDao.byFilter(
        criteria.toAxsFilter(loadSettings()));

      // readAll returns the absolute count, which can exceed the written records and may cost a
      // count query.
      dataNode.put("total", dao.readAll(records));
     }

    dataNode.put("success", true);

    response.setStatus(HttpServletResponse.SC_OK);
    Jackson.writeJsonTree(response, dataNode);
   }

  private PresentsZoneSettings loadSettings() throws RemoteException
   {
    PresentsZoneSettings settings = new PresentsZoneSettings();
    // The lookup fills the passed settings object in place.
    WSM.configurationCache().getConfiguration(PresentsZoneSettings.PRESENTS_ZONE_NAME, settings);

    return settings;
   }
 }
