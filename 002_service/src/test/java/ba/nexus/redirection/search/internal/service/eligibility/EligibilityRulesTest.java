/*
 * Unit-tests FlightEligibilityService and RouteEligibilityService without Spring. route() builds
 * criteria that accept the default flight() query, and each test changes one thing on either side.
 * reason runs the service with a lookup that returns those criteria for any route. On every call
 * it asserts that the reason is empty exactly when the result is Nexus, so a test reads a refusal
 * by comparing against an EligibilityReasons constant.
 */
package ba.nexus.redirection.search.internal.service.eligibility;

import static ba.nexus.redirection.search.internal.service.eligibility.EligibilityReasons.CONTROL_PERCENTAGE;
import static ba.nexus.redirection.search.internal.service.eligibility.EligibilityReasons.INDIRECT_FLIGHTS_NOT_SUPPORTED;
import static ba.nexus.redirection.search.internal.service.eligibility.EligibilityReasons.ROUTE_IS_NOT_ACTIVE;
import static ba.nexus.redirection.search.internal.service.eligibility.EligibilityReasons.ROUTE_IS_NOT_ON_SALE;
import static ba.nexus.redirection.search.internal.service.eligibility.EligibilityReasons.UNSUPPORTED_FLEX;
import static ba.nexus.redirection.search.internal.service.eligibility.EligibilityReasons.UNSUPPORTED_LOCALE;
import static ba.nexus.redirection.search.internal.service.eligibility.EligibilityReasons.UNSUPPORTED_NUMBER_OF_ADULTS;
import static ba.nexus.redirection.search.internal.service.eligibility.EligibilityReasons.UNSUPPORTED_NUMBER_OF_CHILDREN;
import static ba.nexus.redirection.search.internal.service.eligibility.EligibilityReasons.UNSUPPORTED_NUMBER_OF_INFANTS;
import static ba.nexus.redirection.search.internal.service.eligibility.EligibilityReasons.UNSUPPORTED_NUMBER_OF_PASSENGERS;
import static ba.nexus.redirection.search.internal.service.eligibility.EligibilityReasons.UNSUPPORTED_NUMBER_OF_YOUNG_ADULTS;
import static ba.nexus.redirection.search.internal.service.eligibility.EligibilityReasons.UNSUPPORTED_ROUTE;
import static ba.nexus.redirection.search.internal.service.eligibility.EligibilityReasons.UNSUPPORTED_TRAVEL_CLASS;
import static org.assertj.core.api.Assertions.assertThat;

import ba.nexus.redirection.search.internal.service.api.model.ForceRoute;
import ba.nexus.redirection.search.internal.service.query.NexusFlex;
import ba.nexus.redirection.search.internal.service.query.NexusFlightSearchQuery;
import ba.nexus.redirection.search.internal.service.query.NexusTravelClass;

import java.time.LocalDate;
import java.util.Optional;
import java.util.function.UnaryOperator;

import org.junit.jupiter.api.Test;

/** Each refusal of the eligibility rules, one change away from an eligible flight. */
class EligibilityRulesTest {

  static final LocalDate DEPART = LocalDate.of(2027, 3, 1);

  /**
   * Sets criteria that the default flight just meets: the sale date is today, the earliest
   * departure equals DEPART, and 100 percent of requests are accepted. The passenger limits are
   * set so that one more adult, young adult, child or infant fails a rule.
   */
  static EligibilityCriteria.EligibilityCriteriaBuilder route() {
    return EligibilityCriteria.builder().isSupportedRoute(true).isDynamicPricing(true)
        .earliestDepartureDate(DEPART).onSaleDate(LocalDate.now())
        .maxPassengers(4).maxAdults(3).maxYoungAdults(1).maxChildren(1).maxInfants(1)
        .supportedTravelClasses(new NexusTravelClass[] {NexusTravelClass.ECONOMY})
        .supportedLocales(new String[] {"en_gb"})
        .supportedFlex(new NexusFlex[] {NexusFlex.ALL_FARES})
        .acceptancePercentage(100);
  }

  /**
   * A direct flight whose cabins and flex match route(), so that with no changes it is eligible.
   */
  static NexusFlightSearchQuery.NexusFlightSearchQueryBuilder<?, ?> flight() {
    return NexusFlightSearchQuery.builder().adults(2).youngAdults(1).children(1).infants(1)
        .departDate(DEPART).outFrom("LHR").outTo("JFK").isDirect(true)
        .travelClass(NexusTravelClass.ECONOMY).inboundTravelClass(NexusTravelClass.ECONOMY)
        .flex(NexusFlex.ALL_FARES);
  }

  static String reason(EligibilityCriteria.EligibilityCriteriaBuilder route,
                       UnaryOperator<NexusFlightSearchQuery.NexusFlightSearchQueryBuilder<?, ?>> change, String locale) {
    EligibilityCriteria criteria = route.build();
    // The lambda ignores origin and destination, so every route looks up the same criteria.
    var service = new FlightEligibilityService((from, to) -> Optional.of(criteria));
    EligibilityResult result = service.isEligibleForNexus(change.apply(flight()).build(), locale, "0", ForceRoute.DEFAULT);
    // Holds on every call, for an accepted flight as well as a refused one.
    assertThat(result.isNexus()).isEqualTo(result.getReason().isEmpty());
    return result.getReason();
  }

  static String reason(EligibilityCriteria.EligibilityCriteriaBuilder route) {
    return reason(route, q -> q, "en_GB");
  }

  static String reason(UnaryOperator<NexusFlightSearchQuery.NexusFlightSearchQueryBuilder<?, ?>> change) {
    return reason(route(), change, "en_GB");
  }

  @Test
  void eligibleAtEveryLimit() {
    assertThat(reason(route())).isEmpty();
    // An empty travel-class array and a null locale list accept any value, shown by FIRST and
    // fr_FR passing.
    assertThat(reason(route().supportedTravelClasses(new NexusTravelClass[0]).supportedLocales(null),
        q -> q.travelClass(NexusTravelClass.FIRST), "fr_FR")).isEmpty();
  }

  @Test
  void routeRulesRefuse() {
    // A lookup that finds no criteria gives UNSUPPORTED_ROUTE, the same reason as criteria marked
    // unsupported.
    assertThat(new RouteEligibilityService((from, to) -> Optional.empty())
        .isEligibleForNexus(flight().build(), "en_GB", "0", ForceRoute.DEFAULT).getReason())
        .isEqualTo(UNSUPPORTED_ROUTE);
    assertThat(reason(route().isSupportedRoute(false))).isEqualTo(UNSUPPORTED_ROUTE);
    // An on-sale date of tomorrow refuses, while today passes in route(). Likewise, departing one
    // day before the earliest date refuses, while departing on it passes.
    assertThat(reason(route().onSaleDate(LocalDate.now().plusDays(1)))).isEqualTo(ROUTE_IS_NOT_ON_SALE);
    assertThat(reason(route().earliestDepartureDate(DEPART.plusDays(1)))).isEqualTo(ROUTE_IS_NOT_ACTIVE);
    // With 0 percent accepted the flight is refused with CONTROL_PERCENTAGE, while 100 in route()
    // accepts it.
    assertThat(reason(route().acceptancePercentage(0))).isEqualTo(CONTROL_PERCENTAGE);
  }

  @Test
  void passengerLimitsRefuse() {
    // One more adult breaks the limit of 4 passengers and is reported as a passenger-count
    // refusal. With maxPassengers null, 4 adults pass that check and break maxAdults 3 instead.
    assertThat(reason(q -> q.adults(3))).isEqualTo(UNSUPPORTED_NUMBER_OF_PASSENGERS);
    assertThat(reason(route().maxPassengers(null), q -> q.adults(4), "en_GB")).isEqualTo(UNSUPPORTED_NUMBER_OF_ADULTS);
    // Each case removes one adult while adding a young adult or child, so the total stays as in
    // flight() and only the per-type limit fails.
    assertThat(reason(q -> q.adults(1).youngAdults(2))).isEqualTo(UNSUPPORTED_NUMBER_OF_YOUNG_ADULTS);
    assertThat(reason(q -> q.adults(1).children(2))).isEqualTo(UNSUPPORTED_NUMBER_OF_CHILDREN);
    assertThat(reason(q -> q.infants(2))).isEqualTo(UNSUPPORTED_NUMBER_OF_INFANTS);
  }

  @Test
  void cabinLocaleAndFlexRefuse() {
    assertThat(reason(q -> q.travelClass(NexusTravelClass.BUSINESS))).isEqualTo(UNSUPPORTED_TRAVEL_CLASS);
    assertThat(reason(route(), q -> q, "en_US")).isEqualTo(UNSUPPORTED_LOCALE);
    // A null locale list accepts fr_FR, yet a blank locale is still refused.
    assertThat(reason(route().supportedLocales(null), q -> q, " ")).isEqualTo(UNSUPPORTED_LOCALE);
    assertThat(reason(q -> q.flex(NexusFlex.FLEXIBLE))).isEqualTo(UNSUPPORTED_FLEX);
  }

  @Test
  void flightRulesRefuseIndirectFlightsFirstThenTheInboundCabin() {
    // The indirect refusal wins over the unsupported inbound cabin, and a null isDirect is refused
    // as well.
    assertThat(reason(q -> q.isDirect(null).inboundTravelClass(NexusTravelClass.FIRST)))
        .isEqualTo(INDIRECT_FLIGHTS_NOT_SUPPORTED);
    // On a direct flight, the inbound cabin is checked against the supported classes as well as
    // the outbound one.
    assertThat(reason(q -> q.inboundTravelClass(NexusTravelClass.FIRST))).isEqualTo(UNSUPPORTED_TRAVEL_CLASS);
  }
}
