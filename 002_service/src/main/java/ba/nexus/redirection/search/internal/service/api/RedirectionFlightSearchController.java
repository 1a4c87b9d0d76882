/*
 * Serves the flight-summary redirection endpoint. It first checks that the four inbound-flight
 * values are given all together or not at all. It then turns the request parameters into a
 * NexusFlightSearchQuery through SearchQueryMapper. Finally it passes that query, the locale, the
 * control-group cookie and the ForceRoute read from the NXIS cookie to FlightSearchService and
 * returns the result as 200 OK. Format checks on single parameters come from the annotations on
 * the implemented interface.
 */
package ba.nexus.redirection.search.internal.service.api;

import ba.nexus.redirection.search.internal.service.api.model.ForceRoute;
import ba.nexus.redirection.search.internal.service.api.model.InternalSearchResponse;
import ba.nexus.redirection.search.internal.service.exceptions.OneWayFlightValidationException;
import ba.nexus.redirection.search.internal.service.query.NexusFlightSearchQuery;
import ba.nexus.redirection.search.internal.service.query.SearchQueryMapper;
import ba.nexus.redirection.search.internal.service.search.FlightSearchService;

import java.time.LocalDate;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.Stream;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.http.ResponseEntity;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Validated
@AllArgsConstructor
@Slf4j
public class RedirectionFlightSearchController implements RedirectionSearchInternalFlightSummaryApi {
  private final FlightSearchService flightSearchService;
  private final SearchQueryMapper mapper;
  /**
   * Number of inbound values counted below; a return leg is accepted only when all of them are
   * non-null.
   */
  private static final int INBOUND_FIELDS_COUNT = 4;

  /** {@inheritDoc} */
  @Override
  public ResponseEntity<InternalSearchResponse> flightSummaryRedirection(
      UUID requestId,
      Integer adults,
      String flex,
      String locale,
      String from,
      String to,
      Boolean isDirect,
      String outboundFlight,
      LocalDate outboundDate,
      String outboundTime,
      String outboundTravelClass,
      Integer youngAdults,
      Integer children,
      Integer infants,
      String inboundFlight,
      LocalDate inboundDate,
      String inboundTime,
      String inboundTravelClass,
      String controlGroup,
      String nxisCookie) {
    // The interface's @CookieValue default makes nxisCookie "0" rather than null when the NXIS
    // cookie is absent.
    ForceRoute nxis = ForceRoute.findByValue(nxisCookie);

    log.info("Flight summary redirection, requestID: {}", requestId);

    // Counts the supplied inbound values; for example, inboundFlight and inboundDate without a
    // time or class give 2.
    long inboundFlightFieldsCount =
        Stream.of(inboundFlight, inboundDate, inboundTime, inboundTravelClass)
            .filter(Objects::nonNull)
            .count();

    // A count of 0 means a one-way request and 4 a complete return leg; anything between, such as
    // the 2 above, fails with OneWayFlightValidationException before any mapping or search runs.
    if (inboundFlightFieldsCount != INBOUND_FIELDS_COUNT && inboundFlightFieldsCount != 0) {
      throw new OneWayFlightValidationException("Missing required values from inbound flight details");
    }

    final NexusFlightSearchQuery nexusFlightSearchQuery =
            mapper.map(
                    adults, flex, locale, from, to, isDirect, outboundFlight, outboundDate, outboundTime, outboundTravelClass,
                    youngAdults, children,
                    infants, inboundFlight, inboundDate, inboundTime, inboundTravelClass);
    final InternalSearchResponse response =
            flightSearchService.getResponse(nexusFlightSearchQuery, locale, controlGroup, nxis);

    log.trace("Flight summary redirection response: {}", response);

    return ResponseEntity.ok(response);
  }
}
