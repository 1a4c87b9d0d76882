/*
 * Finds the eligibility rules for a route from its origin and destination.
 */
package ba.nexus.redirection.search.internal.service.eligibility;

import java.util.Optional;

public interface LookupService {
    Optional<EligibilityCriteria> lookup(String from, String to);
}
