package ba.nexus.redirection.search.internal.service.query;

/**
 * Cabin of a search, as mapped by SearchQueryMapper.mapTravelClass; UNKNOWN stands for any value it
 * does not recognise.
 */
public enum NexusTravelClass {
    ECONOMY,
    PREMIUM_ECONOMY,
    BUSINESS,
    FIRST,
    UNKNOWN
}
