/*
 * Decides whether a search query goes to Nexus by running a fixed chain of checks against the
 * criteria looked up for its origin and destination. The caller's force-route override is applied
 * first. After that, each failed check returns at once with its own reason, so only the first
 * failure is reported. A random percentage gate runs last. Queries that pass every shared check go
 * to the subclass hook isEligibleForNexusAdditionalCriteria for product-specific rules. The lookup
 * service and the random generator are fields shared by all calls on this Spring bean.
 */
package ba.nexus.redirection.search.internal.service.eligibility;

import static ba.nexus.redirection.search.internal.service.eligibility.EligibilityReasons.CONTROL_PERCENTAGE;
import static ba.nexus.redirection.search.internal.service.eligibility.EligibilityReasons.FORCE_ROUTE_CLASSIC;
import static ba.nexus.redirection.search.internal.service.eligibility.EligibilityReasons.IN_CONTROL_GROUP;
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

import ba.nexus.redirection.search.internal.service.api.model.ForceRoute;
import ba.nexus.redirection.search.internal.service.api.model.UserControlGroupStatus;
import ba.nexus.redirection.search.internal.service.query.NexusSearchQuery;
import ba.nexus.redirection.search.internal.service.query.NexusTravelClass;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.Objects;
import java.util.Optional;
import java.util.Random;
import java.util.stream.Stream;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Slf4j
@Service
@RequiredArgsConstructor
public abstract class AbstractEligibilityService<T extends NexusSearchQuery> implements EligibilityService<T> {

  private final LookupService lookupService;
  private final Random random = new Random();
  /**
   * Exclusive upper bound for Random.nextInt, chosen so the draw falls in 1 to 100 inclusive.
   */
  private static final Integer THRESHOLD = 101;
  /**
   * Read from the property ensighten.enabled, defaulting to false when it is absent. While false,
   * the control-group check is skipped completely.
   */
  private @Value("${ensighten.enabled:false}") boolean isEnsightenEnabled;

  @Override
  public EligibilityResult isEligibleForNexus(T request, String locale, String controlGroup, ForceRoute nxis) {
    log.info("validate if route is eligible for nexus");
    // The lookup runs before the force-route checks, so the lookup service is called even when the
    // outcome is already forced.
    var eligibilityLookupResult = getEligibilityCriteria(request);
    // FORCE_CLASSIC and FORCE_NEXUS win over every other rule. FORCE_NEXUS even makes a route with
    // no criteria eligible, and it skips both the random gate and the subclass hook.
    if(nxis ==  ForceRoute.FORCE_CLASSIC) {
      return EligibilityResult.notEligibleForNexus(FORCE_ROUTE_CLASSIC);
    }
    if(nxis ==  ForceRoute.FORCE_NEXUS) {
      return EligibilityResult.eligibleForNexus();
    }
    if (eligibilityLookupResult.isEmpty()) {
      return EligibilityResult.notEligibleForNexus(UNSUPPORTED_ROUTE);
    }
    final var routeCriteria = eligibilityLookupResult.get();

    // A user in the active control group is excluded only when isDynamicPricing is explicitly
    // FALSE. A null or TRUE value lets them continue to the route checks.
    if (isEnsightenEnabled && UserControlGroupStatus.isActive(controlGroup) && Boolean.FALSE.equals(routeCriteria.isDynamicPricing)) {
      return EligibilityResult.notEligibleForNexus(IN_CONTROL_GROUP);
    }

    if (!routeCriteria.isSupportedRoute()) {
      return EligibilityResult.notEligibleForNexus(UNSUPPORTED_ROUTE);
    }
    // An on-sale date of today passes, and only a date strictly after today blocks the route. Null
    // dates mean no limit.
    if (routeCriteria.getOnSaleDate() != null && routeCriteria.getOnSaleDate().isAfter(LocalDate.now())) {
      return EligibilityResult.notEligibleForNexus(ROUTE_IS_NOT_ON_SALE);
    }
    // Example: earliest departure 10 June with a search departing 9 June is rejected as not
    // active, while a search departing 10 June passes.
    if (routeCriteria.getEarliestDepartureDate() != null && routeCriteria.getEarliestDepartureDate().isAfter(request.getDepartDate())) {
      return EligibilityResult.notEligibleForNexus(ROUTE_IS_NOT_ACTIVE);
    }
    // The order of these checks decides which reason is reported. A query with too many adults
    // also exceeds the total, so it is reported as UNSUPPORTED_NUMBER_OF_PASSENGERS whenever the
    // total limit is hit first.
    if (hasTooManyPassengers(request, routeCriteria)) {
      return EligibilityResult.notEligibleForNexus(UNSUPPORTED_NUMBER_OF_PASSENGERS);
    }
    if (hasTooManyAdults(request, routeCriteria)) {
      return EligibilityResult.notEligibleForNexus(UNSUPPORTED_NUMBER_OF_ADULTS);
    }
    if (hasTooManyYoungAdults(request, routeCriteria)) {
      return EligibilityResult.notEligibleForNexus(UNSUPPORTED_NUMBER_OF_YOUNG_ADULTS);
    }
    if (hasTooManyChildren(request, routeCriteria)) {
      return EligibilityResult.notEligibleForNexus(UNSUPPORTED_NUMBER_OF_CHILDREN);
    }
    if (hasTooManyInfants(request, routeCriteria)) {
      return EligibilityResult.notEligibleForNexus(UNSUPPORTED_NUMBER_OF_INFANTS);
    }
    if (hasUnsupportedTravelClass(request.getTravelClass(), routeCriteria)) {
      return EligibilityResult.notEligibleForNexus(UNSUPPORTED_TRAVEL_CLASS);
    }
    if (isUnsupportedLocale(locale, routeCriteria)) {
      return EligibilityResult.notEligibleForNexus(UNSUPPORTED_LOCALE);
    }
    if (hasUnsupportedFlex(request, routeCriteria)) {
      return EligibilityResult.notEligibleForNexus(UNSUPPORTED_FLEX);
    }
    // The random draw comes last, so earlier rejections are never randomized. Each call draws
    // again, so the same query can get different answers.
    if (!isWithinForwardPercentage(routeCriteria.getAcceptancePercentage())) {
      return EligibilityResult.notEligibleForNexus(CONTROL_PERCENTAGE);
    }
    log.info("validity check passed, checking additional criteria");
    // Subclasses supply the final verdict and may apply rules beyond the shared ones above.
    return isEligibleForNexusAdditionalCriteria(routeCriteria, request);
  }

  protected abstract EligibilityResult isEligibleForNexusAdditionalCriteria(EligibilityCriteria routeCriteria, T request);


  private Optional<EligibilityCriteria> getEligibilityCriteria(NexusSearchQuery request) {
    return lookupService.lookup(request.getOutFrom(), request.getOutTo());
  }

  private boolean hasTooManyPassengers(NexusSearchQuery searchQuery, EligibilityCriteria routeCriteria) {
    var maxPassengers = routeCriteria.getMaxPassengers();
    int adults = searchQuery.getAdults();
    int youngAdults = searchQuery.getYoungAdults();
    int children = searchQuery.getChildren();
    // Infants are not counted towards the passenger limit
    int totalPassengers = Stream.of(adults, youngAdults, children).filter(Objects::nonNull).mapToInt(Integer::intValue).sum();
    // A null maximum means no total limit. The per-type checks below follow the same rule.
    return maxPassengers != null && totalPassengers > maxPassengers;
  }

  private boolean hasTooManyAdults(NexusSearchQuery searchQuery, EligibilityCriteria routeCriteria) {
    var maxAdults = routeCriteria.getMaxAdults();
    return maxAdults != null && searchQuery.getAdults() > maxAdults;
  }

  private boolean hasTooManyYoungAdults(NexusSearchQuery searchQuery, EligibilityCriteria routeCriteria) {
    var maxYoungAdults = routeCriteria.getMaxYoungAdults();
    return maxYoungAdults != null && searchQuery.getYoungAdults() > maxYoungAdults;
  }

  private boolean hasTooManyChildren(NexusSearchQuery searchQuery, EligibilityCriteria routeCriteria) {
    var maxChildren = routeCriteria.getMaxChildren();
    return maxChildren != null && searchQuery.getChildren() > maxChildren;
  }

  private boolean hasTooManyInfants(NexusSearchQuery searchQuery, EligibilityCriteria routeCriteria) {
    var maxInfants = routeCriteria.getMaxInfants();
    return maxInfants != null && searchQuery.getInfants() > maxInfants;
  }

  protected boolean hasUnsupportedTravelClass(NexusTravelClass travelClass, EligibilityCriteria routeCriteria) {
    var supportedTravelClasses = routeCriteria.getSupportedTravelClasses();
    // A null or empty list of supported classes means every class is allowed. Otherwise the
    // query's class must appear in the array, compared with equals.
    return supportedTravelClasses != null && supportedTravelClasses.length > 0 && !Arrays.asList(supportedTravelClasses).contains(travelClass);
  }

  private boolean hasUnsupportedFlex(NexusSearchQuery searchQuery, EligibilityCriteria routeCriteria) {
    var supportedFlex = routeCriteria.getSupportedFlex();
    // A null or empty flex list allows any flex value, following the same rule as the travel class
    // check.
    return supportedFlex != null && supportedFlex.length > 0 && !Arrays.asList(supportedFlex).contains(searchQuery.getFlex());
  }

  private boolean isUnsupportedLocale(String locale, EligibilityCriteria routeCriteria) {
    // A blank or null locale is rejected even when the route has no locale list configured, so a
    // locale is always required.
    if(StringUtils.isBlank(locale))
      return true;
    var supportedLocales = routeCriteria.getSupportedLocales();
    // The request locale is lowercased before the lookup, so only lower-case entries in the
    // criteria can match. For example, "EN" becomes "en" and matches only "en".
    return supportedLocales != null && supportedLocales.length > 0 && !Arrays.asList(supportedLocales).contains(locale.toLowerCase());
  }

  public boolean isWithinForwardPercentage(Integer acceptancePercentage) {
    // Draws a number from 1 to 100. With a percentage of 30 the draws 1 through 30 pass, about 30%
    // of calls. A percentage of 0 never passes and 100 always does.
    int randomNumber = random.nextInt(1, THRESHOLD);
    return randomNumber <= acceptancePercentage;
  }
}
