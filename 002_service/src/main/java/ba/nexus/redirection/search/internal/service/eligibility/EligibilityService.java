/*
 * Contract for deciding whether a search query of type T should be sent to Nexus, given the
 * locale, control group and forced route.
 */
package ba.nexus.redirection.search.internal.service.eligibility;

import ba.nexus.redirection.search.internal.service.api.model.ForceRoute;
import ba.nexus.redirection.search.internal.service.query.NexusSearchQuery;

public interface EligibilityService<T extends NexusSearchQuery> {

    EligibilityResult isEligibleForNexus(T request, String locale, String controlGroup, ForceRoute forceRoute);
}
