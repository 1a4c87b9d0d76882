/*
 * Common contract for the route and flight search services: each turns a typed query into an
 * InternalSearchResponse. Default methods build the only two response shapes (stay on Nexus, or
 * redirect) and reduce the travel class and flex values to the short codes placed in redirect
 * URLs.
 */
package ba.nexus.redirection.search.internal.service.search;

import ba.nexus.redirection.search.internal.service.api.model.ForceRoute;
import ba.nexus.redirection.search.internal.service.api.model.InternalSearchResponse;
import ba.nexus.redirection.search.internal.service.query.NexusFlex;
import ba.nexus.redirection.search.internal.service.query.NexusSearchQuery;
import ba.nexus.redirection.search.internal.service.query.NexusTravelClass;

public interface SearchService<T extends NexusSearchQuery> {

    InternalSearchResponse getResponse(T searchQuery, String locale, String controlGroup, ForceRoute nxis);

    default InternalSearchResponse generateIsNexusResponse() {
        return InternalSearchResponse.builder()
                .redirect(false)
                .isNexus(true)
                .build();
    }

    default InternalSearchResponse generateRedirectResponse(String redirectUrl) {
        return InternalSearchResponse.builder()
                .redirect(true)
                .isNexus(false)
                .redirectTo(redirectUrl)
                .build();
    }

    /**
     * ECONOMY and UNKNOWN both become M. A null class makes the switch throw NullPointerException,
     * so callers need a non-null value.
     */
    default String formatTravelClass(NexusTravelClass travelClass) {
        return switch (travelClass) {
            case PREMIUM_ECONOMY -> "W";
            case BUSINESS -> "J";
            case FIRST -> "F";
            case ECONOMY, UNKNOWN -> "M";
        };
    }

    /**
     * Only FLEXIBLE keeps its name; ALL_FARES and UNRECOGNIZED both become LOWEST, and a null flex
     * throws NullPointerException.
     */
    default String formatFlex(NexusFlex flex) {
        return switch (flex) {
            case FLEXIBLE -> "FLEXIBLE";
            case ALL_FARES, UNRECOGNIZED -> "LOWEST";
        };
    }
}
