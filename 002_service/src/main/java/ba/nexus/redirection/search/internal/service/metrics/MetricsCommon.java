/*
 * Shared metric names and tag strings kept as constants, with a private constructor so the class
 * cannot be instantiated. The names cover total server requests and, separately for route and
 * flight searches, an isNexus meter and an isNotNexus reason meter. REASON_TAG and IS_NEXUS_TAG
 * are tag keys.
 */
package ba.nexus.redirection.search.internal.service.metrics;

import lombok.AccessLevel;
import lombok.NoArgsConstructor;

@NoArgsConstructor(access = AccessLevel.PRIVATE)
public class MetricsCommon {
    public static final String METRIC_SERVER_REQUESTS = "server.requests.total";
    public static final String ROUTE_SEARCH_IS_NEXUS =  "server.requests.search.internal.route.isNexus";
    public static final String FLIGHT_SEARCH_IS_NEXUS =  "server.requests.search.internal.flight.isNexus";
    public static final String REASON_TAG = "reason";
    public static final String NO_REASON = "no reason";
    public static final String IS_NEXUS_TAG = "isNexus";
    public static final String ROUTE_SEARCH_IS_NOT_NEXUS_REASON =  "server.requests.search.internal.route.isNotNexus.reason";
    public static final String FLIGHT_SEARCH_IS_NOT_NEXUS_REASON =  "server.requests.search.internal.flight.isNotNexus.reason";
}
