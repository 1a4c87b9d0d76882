/*
 * Eligibility for generic search queries that adds no rules of its own. The additional-criteria
 * hook always reports the request as eligible, so the result depends only on the checks made by
 * AbstractEligibilityService.
 */
package ba.nexus.redirection.search.internal.service.eligibility;

import static ba.nexus.redirection.search.internal.service.eligibility.EligibilityResult.eligibleForNexus;

import ba.nexus.redirection.search.internal.service.query.NexusSearchQuery;

import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;

@Slf4j
@Service
public class RouteEligibilityService extends AbstractEligibilityService<NexusSearchQuery> {

    public RouteEligibilityService(LookupService lookupService) {
        super(lookupService);
    }

    @Override
    protected EligibilityResult isEligibleForNexusAdditionalCriteria(EligibilityCriteria routeCriteria, NexusSearchQuery request) {
        // there is no additional criteria that can influence route/classic decision for such query
        return eligibleForNexus();
    }
}
