/*
 * Decides, for one chosen flight, whether the search stays on Nexus or is redirected to the
 * processOffer booking page. getResponse first checks the kill switch; when Nexus is off it
 * redirects straight away, without the eligibility check or metrics. Otherwise it asks
 * FlightEligibilityService, returns either the Nexus response or a redirect built from the query,
 * and then records counters for the outcome. The redirect carries each leg as an ond parameter
 * plus passenger counts and flex, formatted through the SearchService defaults.
 */
package ba.nexus.redirection.search.internal.service.search;

import static ba.nexus.redirection.search.internal.service.metrics.MetricsCommon.FLIGHT_SEARCH_IS_NEXUS;
import static ba.nexus.redirection.search.internal.service.metrics.MetricsCommon.FLIGHT_SEARCH_IS_NOT_NEXUS_REASON;
import static ba.nexus.redirection.search.internal.service.metrics.MetricsCommon.IS_NEXUS_TAG;
import static ba.nexus.redirection.search.internal.service.metrics.MetricsCommon.NO_REASON;
import static ba.nexus.redirection.search.internal.service.metrics.MetricsCommon.REASON_TAG;
import static org.springframework.web.util.UriComponentsBuilder.fromUriString;

import ba.nexus.redirection.search.internal.service.api.model.ForceRoute;
import ba.nexus.redirection.search.internal.service.api.model.InternalSearchResponse;
import ba.nexus.redirection.search.internal.service.eligibility.EligibilityResult;
import ba.nexus.redirection.search.internal.service.eligibility.FlightEligibilityService;
import ba.nexus.redirection.search.internal.service.kill.KillSwitchService;
import ba.nexus.redirection.search.internal.service.query.NexusFlightSearchQuery;
import ba.nexus.redirection.search.internal.service.query.NexusTravelClass;

import io.micrometer.core.instrument.MeterRegistry;

import java.time.LocalDate;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Service;
import org.springframework.web.util.UriComponentsBuilder;

@Slf4j
@Service
@RequiredArgsConstructor
public class FlightSearchService implements SearchService<NexusFlightSearchQuery> {

    /**
     * The locale is inserted as given; unlike the route service, it is not lower-cased here.
     */
    private static final String PROCESS_OFFER_URL = "/travel/book/public/%s/processOffer";
    private final FlightEligibilityService eligibilityService;
    private final MeterRegistry registry;
    private final KillSwitchService killSwitchService;

    @Override
    public InternalSearchResponse getResponse(NexusFlightSearchQuery flightSearchQuery, String locale,
                                              String controlGroup, ForceRoute nxis) {
        // Used only in log lines; a missing airport appears as "null" in the label, since
        // String.format prints null that way.
        final String route = String.format("%s-%s", flightSearchQuery.getOutFrom(), flightSearchQuery.getOutTo());
        boolean disableRedirectToNexus = !killSwitchService.isNexusEnabled();

        // With Nexus off, every request is redirected, and no metric is recorded because this
        // return comes before recordMetrics.
        if (disableRedirectToNexus) {
            log.info("isNexus: false, route: {}, reason: {}", route, "Nexus is disabled");
            String redirectTo = getRedirectUrl(flightSearchQuery, locale);
            return generateRedirectResponse(redirectTo);
        }

        EligibilityResult eligibilityResult =
                eligibilityService.isEligibleForNexus(flightSearchQuery, locale, controlGroup, nxis);
        InternalSearchResponse response;

        if (eligibilityResult.isNexus()) {
            log.info("isNexus: {}, route: {}, reason: {}", true, route, "FLIGHT IS NEXUS");
            response = generateIsNexusResponse();
        } else {
            String redirectTo = getRedirectUrl(flightSearchQuery, locale);

            log.info("isNexus: {}, route: {}, reason: {}", false, route, eligibilityResult.getReason());
            response = generateRedirectResponse(redirectTo);
        }

        // Runs for both eligibility outcomes, so the counters cover every request that passed the
        // kill switch.
        recordMetrics(eligibilityResult);

        return response;
    }

    private String getRedirectUrl(NexusFlightSearchQuery flightSearchQuery, String locale) {
        log.info("Get redirect Url");

        return getUriComponentsBuilder(flightSearchQuery, locale)
                .build()
                .toUriString();
    }

    private UriComponentsBuilder getUriComponentsBuilder(NexusFlightSearchQuery flightSearchQuery,
                                                         String locale) {
        log.info("Get Uri componentes");

        UriComponentsBuilder response =
                fromUriString(String.format(PROCESS_OFFER_URL, locale)).queryParam("ond1",
                        formatOutboundOnds(flightSearchQuery));

        // The return leg depends on an inbound flight number being present; a return date with no
        // inbound flight gives a one-way link with ond1 only.
        if (flightSearchQuery.getInboundFlight() != null) {
            response = response.queryParam("ond2", formatInboundOnds(flightSearchQuery));
        }

        // Logged before the passenger and flex parameters are appended, so only the path and ond
        // parameters appear.
        log.debug("uri: " + response.toUriString());

        // Passenger counts go out as read from the query, and flex is reduced to FLEXIBLE or
        // LOWEST by formatFlex.
        return response
                .queryParam("ad", flightSearchQuery.getAdults())
                .queryParam("yad", flightSearchQuery.getYoungAdults())
                .queryParam("ch", flightSearchQuery.getChildren())
                .queryParam("inf", flightSearchQuery.getInfants())
                .queryParam("flex", formatFlex(flightSearchQuery.getFlex()));
    }

    private String formatOutboundOnds(NexusFlightSearchQuery flightSearchQuery) {
        return formatOnds(flightSearchQuery.getOutFrom(), flightSearchQuery.getOutTo(),
                flightSearchQuery.getDepartDate(), flightSearchQuery.getOutboundTime(),
                flightSearchQuery.getOutboundFlight(), flightSearchQuery.getTravelClass());
    }

    /**
     * Swaps origin and destination so the inbound leg reads from the outbound destination back to
     * the origin.
     */
    private String formatInboundOnds(NexusFlightSearchQuery flightSearchQuery) {
        return formatOnds(flightSearchQuery.getOutTo(), flightSearchQuery.getOutFrom(),
                flightSearchQuery.getReturnDate(), flightSearchQuery.getInboundTime(),
                flightSearchQuery.getInboundFlight(), flightSearchQuery.getInboundTravelClass());
    }

    /**
     * For example, AAA to BBB at 10:30 on flight XY123 in BUSINESS gives "AAA-BBB_<ISO
     * date>T10:30_XY123_J", with the date in LocalDate's yyyy-MM-dd form.
     */
    private String formatOnds(final String from, final String to, final LocalDate date,
                              final String time, final String flight, final NexusTravelClass travelClass) {
        return String.format("%s-%s_%sT%s_%s_%s", from, to, date, time, flight, formatTravelClass(travelClass));
    }

    /**
     * The first counter is tagged with the literal "true" or "false", so the two outcomes form
     * separate series under one name.
     */
    private void recordMetrics(final EligibilityResult eligibility) {
        registry.counter(FLIGHT_SEARCH_IS_NEXUS, IS_NEXUS_TAG,
                String.valueOf(eligibility.isNexus())).increment();
        if (!eligibility.isNexus()) {
            // A blank or null reason becomes NO_REASON, so the reason tag always has a non-blank
            // value.
            String reason = StringUtils.isBlank(eligibility.getReason()) ? NO_REASON : eligibility.getReason();
            registry.counter(FLIGHT_SEARCH_IS_NOT_NEXUS_REASON, REASON_TAG,
                    reason).increment();
        }
    }
}
