/*
 * Flight-specific eligibility that plugs into AbstractEligibilityService through the
 * additional-criteria hook. It adds two extra rules: the flight must be direct, and the route must
 * support the requested travel class.
 */
package ba.nexus.redirection.search.internal.service.eligibility;

import static ba.nexus.redirection.search.internal.service.eligibility.EligibilityReasons.INDIRECT_FLIGHTS_NOT_SUPPORTED;
import static ba.nexus.redirection.search.internal.service.eligibility.EligibilityReasons.UNSUPPORTED_TRAVEL_CLASS;
import static ba.nexus.redirection.search.internal.service.eligibility.EligibilityResult.eligibleForNexus;
import static ba.nexus.redirection.search.internal.service.eligibility.EligibilityResult.notEligibleForNexus;

import ba.nexus.redirection.search.internal.service.query.NexusFlightSearchQuery;

import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;

@Slf4j
@Service
public class FlightEligibilityService extends AbstractEligibilityService<NexusFlightSearchQuery> {

    public FlightEligibilityService(LookupService lookupService) {
        super(lookupService);
    }

    @Override
    protected EligibilityResult isEligibleForNexusAdditionalCriteria(EligibilityCriteria routeCriteria, NexusFlightSearchQuery request) {
        log.info("validate additional criteria for flight eligibility");

        // Boolean.TRUE.equals treats a null isDirect the same as false, so the request is rejected
        // as indirect. The direct check runs first, so an indirect request with an unsupported
        // class reports only the indirect reason.
        if (!Boolean.TRUE.equals(request.getIsDirect()))
            return notEligibleForNexus(INDIRECT_FLIGHTS_NOT_SUPPORTED);
        else if (hasUnsupportedTravelClass(request.getInboundTravelClass(), routeCriteria))
            return notEligibleForNexus(UNSUPPORTED_TRAVEL_CLASS);

        return eligibleForNexus();
    }

}
