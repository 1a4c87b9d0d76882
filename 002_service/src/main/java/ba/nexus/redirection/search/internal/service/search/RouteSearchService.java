/*
 * Decides, for a route search, whether it stays on Nexus or is redirected to the flightList page.
 * The flow matches the flight service: the kill switch redirects first with no metrics, then
 * RouteEligibilityService decides, and counters are recorded for either outcome. The redirect link
 * lists the one or two legs in a single onds parameter and adds passenger counts, cabin and flex.
 */
package ba.nexus.redirection.search.internal.service.search;

import static ba.nexus.redirection.search.internal.service.metrics.MetricsCommon.IS_NEXUS_TAG;
import static ba.nexus.redirection.search.internal.service.metrics.MetricsCommon.NO_REASON;
import static ba.nexus.redirection.search.internal.service.metrics.MetricsCommon.REASON_TAG;
import static ba.nexus.redirection.search.internal.service.metrics.MetricsCommon.ROUTE_SEARCH_IS_NEXUS;
import static ba.nexus.redirection.search.internal.service.metrics.MetricsCommon.ROUTE_SEARCH_IS_NOT_NEXUS_REASON;
import static org.springframework.web.util.UriComponentsBuilder.fromUriString;

import ba.nexus.redirection.search.internal.service.api.model.ForceRoute;
import ba.nexus.redirection.search.internal.service.api.model.InternalSearchResponse;
import ba.nexus.redirection.search.internal.service.eligibility.EligibilityResult;
import ba.nexus.redirection.search.internal.service.eligibility.RouteEligibilityService;
import ba.nexus.redirection.search.internal.service.kill.KillSwitchService;
import ba.nexus.redirection.search.internal.service.query.NexusSearchQuery;

import io.micrometer.core.instrument.MeterRegistry;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Service;
import org.springframework.web.util.UriComponentsBuilder;

@Slf4j
@Service
@RequiredArgsConstructor
public class RouteSearchService implements SearchService<NexusSearchQuery> {

    /**
     * The locale filled into this path is lower-cased first.
     */
    private static final String REDIRECT_URI_STRING = "/travel/book/public/%s/flightList";

    private final RouteEligibilityService eligibilityService;
    private final MeterRegistry registry;
    private final KillSwitchService killSwitchService;

    @Override
    public InternalSearchResponse getResponse(NexusSearchQuery internalFlightSearchRequest, String locale,
                                              String controlGroup, ForceRoute nxis) {
        // Label for log lines only, built from the outbound airports.
        final String route = String.format("%s-%s", internalFlightSearchRequest.getOutFrom(),
                internalFlightSearchRequest.getOutTo());
        boolean disableRedirectToNexus = !killSwitchService.isNexusEnabled();

        // The kill switch bypasses eligibility and metrics entirely, returning a redirect at once.
        if (disableRedirectToNexus) {
            log.info("isNexus: false, route: {}, reason: {}", route, "Nexus is disabled");
            String redirectTo = getRedirectUrl(internalFlightSearchRequest, locale);
            return generateRedirectResponse(redirectTo);
        }

        EligibilityResult eligibilityResult =
                eligibilityService.isEligibleForNexus(internalFlightSearchRequest, locale, controlGroup, nxis);
        InternalSearchResponse response;

        if (eligibilityResult.isNexus()) {
            log.info("isNexus: {}, route: {}, reason: {}", true, route, "ROUTE IS NEXUS");
            response = generateIsNexusResponse();
        } else {
            String redirectTo = getRedirectUrl(internalFlightSearchRequest, locale);

            log.info("isNexus: {}, route: {}, reason: {}", false, route, eligibilityResult.getReason());
            response = generateRedirectResponse(redirectTo);
        }

        // Recorded after the response is chosen, for Nexus and redirect outcomes alike.
        recordMetrics(eligibilityResult);

        return response;
    }

    /**
     * Public, unlike its flight counterpart, so other callers can build the flightList link
     * without running the eligibility check.
     */
    public String getRedirectUrl(NexusSearchQuery request, String locale) {
        return getUriComponentsBuilder(request, locale)
                .build()
                .toUriString();
    }

    private UriComponentsBuilder getUriComponentsBuilder(NexusSearchQuery request, String locale) {
        // A null locale makes toLowerCase throw before any URL is built.
        return fromUriString(String.format(REDIRECT_URI_STRING, locale.toLowerCase()))
                .queryParam(
                        "onds", request.getReturnDate() == null ? formatOnds(request) : returnFormatOnds(request)
                )
                .queryParam("ad", request.getAdults())
                .queryParam("yad", request.getYoungAdults())
                .queryParam("ch", request.getChildren())
                .queryParam("inf", request.getInfants())
                .queryParam("cabin", formatTravelClass(request.getTravelClass()))
                .queryParam("flex", formatFlex(request.getFlex()))
                .queryParam("ond=1");
    }

    private String formatOnds(NexusSearchQuery request) {
        // One-way example: AAA to BBB gives "AAA-BBB_<departDate>".
        return String.format("%s-%s_%s", request.getOutFrom(), request.getOutTo(), request.getDepartDate());
    }

    private String returnFormatOnds(NexusSearchQuery request) {
        // Round-trip example: "AAA-BBB_<departDate>,BBB-AAA_<returnDate>", with the second leg
        // reversing the airports.
        return String.format("%s-%s_%s,%s-%s_%s", request.getOutFrom(), request.getOutTo(),
                request.getDepartDate(), request.getOutTo(), request.getOutFrom(), request.getReturnDate());
    }

    private void recordMetrics(final EligibilityResult eligibility) {
        registry.counter(ROUTE_SEARCH_IS_NEXUS, IS_NEXUS_TAG,
                String.valueOf(eligibility.isNexus())).increment();
        if (!eligibility.isNexus()) {
            // A blank reason is replaced by NO_REASON so the tag never ends up blank.
            String reason = StringUtils.isBlank(eligibility.getReason()) ? NO_REASON : eligibility.getReason();
            registry.counter(ROUTE_SEARCH_IS_NOT_NEXUS_REASON, REASON_TAG,
                    reason).increment();
        }
    }
}
