/*
 * Carries presence query criteria as public fields and turns them into a PresencesZoneFilter.
 * toAxsFilter copies the id arrays and flags across unchanged, then builds the time window:
 * search-back timestamps come from the settings, measured from from or from the current time, and
 * currentOnly collapses the window to that instant.
 */
package axs.web.presences.json;

import axs.gui.util.PresentsZoneSettings;
import axs.wsm.data.query.PresencesZoneFilter;

import java.sql.Timestamp;

public final class PresenceJsonFilter {

    public int[] sites;
    public int[] zones;
    public int[] assemblyPoints;
    public short[] beanTypes;
    public int[] userTypologies;
    public int[] companies;
    public int[] externalCompanies;

    public boolean currentOnly;
    public boolean showAccess;
    public boolean inconsistent;
    public boolean allCompanies;
    public boolean allSites;

    /**
     * Epoch milliseconds, since each is passed straight to new Timestamp; zero means the bound was
     * not given.
     */
    public long from;
    public long to;
    public long duration;

    public PresencesZoneFilter toAxsFilter(PresentsZoneSettings settings) {
        final long nowMillis = System.currentTimeMillis();

        final Timestamp now = new Timestamp(nowMillis);

        // Search times are measured back from from when it is given and currentOnly is off,
        // otherwise from now.
        final long referenceMillis = currentOnly || from == 0
                ? nowMillis
                : from;
        final Timestamp timeBack = settings.getSearchTime(referenceMillis);
        final Timestamp timeBackVehicle = settings.getSearchTimeVehicles(referenceMillis);

        final PresencesZoneFilter filter = new PresencesZoneFilter();
        filter.setEvacuation(false);
        filter.setZonesParameter(zones);
        filter.setUserTypesParameter(beanTypes);
        filter.setUserCompaniesParameter(companies);
        filter.setUserExtCompaniesParameter(externalCompanies);
        filter.setTerminalSitesParameters(sites);
        filter.setUserTypeId(userTypologies);
        filter.setAssemblyPoints(assemblyPoints);
        filter.setAllCompanies(allCompanies);
        filter.setAllSites(allSites);
        filter.setInThisMoment(currentOnly);
        filter.setShowAllAccess(showAccess);
        // Default start only; the branch below replaces it with now, or with from when from is
        // nonzero.
        filter.setTimeWindowStart(timeBack);
        filter.setTimeNow(now);
        filter.setDuration(duration);

        // With currentOnly on, from and to are ignored. With it off and both zero, the start stays
        // at timeBack and no end is set.
        if (currentOnly) {
            filter.setTimeWindowStart(now);
            filter.setTimeWindowEnd(now);
        } else {
            if (from != 0) {
                filter.setTimeWindowStart(new Timestamp(from));
            }
            if (to != 0) {
                filter.setTimeWindowEnd(new Timestamp(to));
            }
        }

        // Kept apart from the window start, so the search-back times survive when that start is
        // replaced above.
        filter.setWindowsTimeBack(timeBack);
        filter.setWindowsTimeBackVehicle(timeBackVehicle);
        filter.setIncludeInconsistent(inconsistent);
        filter.setOrderLimit(settings.getLimitWindow());

        return filter;
    }

}
