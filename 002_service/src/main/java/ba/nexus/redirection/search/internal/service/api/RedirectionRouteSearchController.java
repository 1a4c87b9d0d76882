/*
 * Serves the route search redirection endpoint. SearchQueryMapper turns the passenger counts,
 * dates, airports, travel class and flex option into a NexusSearchQuery. RouteSearchService then
 * builds the response from that query, the locale, the control-group cookie and the ForceRoute
 * read from the NXIS cookie, and the controller returns it as 200 OK. Unlike the flight-summary
 * controller, it does no cross-field checks of its own, so returnDate may simply be null.
 */
package ba.nexus.redirection.search.internal.service.api;

import ba.nexus.redirection.search.internal.service.api.model.ForceRoute;
import ba.nexus.redirection.search.internal.service.api.model.InternalSearchResponse;
import ba.nexus.redirection.search.internal.service.query.NexusSearchQuery;
import ba.nexus.redirection.search.internal.service.query.SearchQueryMapper;
import ba.nexus.redirection.search.internal.service.search.RouteSearchService;

import java.time.LocalDate;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.http.ResponseEntity;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Validated
@AllArgsConstructor
@Slf4j
public class RedirectionRouteSearchController implements RedirectionSearchInternalApi {

  private final RouteSearchService searchService;
  private final SearchQueryMapper mapper;

  /** {@inheritDoc} */
  @Override
  public ResponseEntity<InternalSearchResponse> searchRedirection(
      UUID requestId,
      Integer adults,
      LocalDate departDate,
      String from,
      String to,
      String travelClass,
      String locale,
      String flex,
      Integer youngAdults,
      Integer children,
      Integer infants,
      LocalDate returnDate,
      String controlGroup,
      String nxisCookie) {
    ForceRoute nxis = ForceRoute.findByValue(nxisCookie);

    log.info("search redirection, requestId: {}", requestId);

    final NexusSearchQuery nexusSearchQuery =
        mapper.map(
            adults, departDate, from, to, travelClass, youngAdults, children, infants, returnDate, flex);

    final InternalSearchResponse response = searchService.getResponse(nexusSearchQuery, locale, controlGroup, nxis);

    // The full response is logged at info level here, while the flight-summary controller logs its
    // response only at trace level.
    log.info("search redirection, requestId: {}, response: {}", requestId, response);

    return ResponseEntity.ok(response);
  }
}
