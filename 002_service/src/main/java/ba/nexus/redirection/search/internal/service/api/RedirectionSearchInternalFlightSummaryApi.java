/*
 * Declares the GET /flight-summary contract that RedirectionFlightSearchController implements. As
 * with /search, binding, OpenAPI documentation and bean-validation rules are placed on the
 * parameters. A request names one outbound flight by number, date, time and travel class, plus an
 * optional inbound flight described by the same four values. This interface checks the format of
 * each inbound value only when it is present and leaves the all-or-none rule to the controller.
 * The shared parameters follow the same rules as /search: three-capital airport codes, a locale
 * such as en_GB, non-negative passenger counts, flex defaulting to allfares and both cookies
 * defaulting to "0".
 */
package ba.nexus.redirection.search.internal.service.api;

import ba.nexus.redirection.search.internal.service.api.model.ErrorResponse;
import ba.nexus.redirection.search.internal.service.api.model.InternalSearchResponse;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.enums.ParameterIn;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.validation.Valid;
import jakarta.validation.constraints.Min;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Pattern;

import java.time.LocalDate;
import java.util.UUID;

import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.http.ResponseEntity;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.CookieValue;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@Validated
@Tag(name = "RedirectionSearchInternalFlightSummary", description = "the RedirectionSearchInternalFlightSummary API")
public interface RedirectionSearchInternalFlightSummaryApi {

  /**
   * Documents the operation: a 200 response returns an InternalSearchResponse and a 400 response
   * an ErrorResponse, both as JSON.
   */
  @Operation(
      operationId = "flightSummaryRedirection",
      summary = "redirection flight summary",
      description = "This endpoint will provide the redirection deep link into BA.com Classic flight summary for a non-Nexus flights",
      tags = {"redirectionSearchInternalFlightSummary"},
      responses = {
          @ApiResponse(responseCode = "200", description = "OK ", content = @Content(mediaType = "application/json", schema = @Schema(implementation = InternalSearchResponse.class))),
          @ApiResponse(responseCode = "400", description = "Bad request", content = @Content(mediaType = "application/json", schema = @Schema(implementation = ErrorResponse.class)))
      }
      )
  @RequestMapping(
      value = "/flight-summary",
      produces = {"application/json"},
      method = RequestMethod.GET)
  ResponseEntity<InternalSearchResponse> flightSummaryRedirection(
      @NotNull @Parameter(in = ParameterIn.HEADER, description = "This header should be unique for each request", required = true, name = "x-request-id") @RequestHeader(value = "x-request-id", required = true) UUID requestId,
      @NotNull @Min(0) @Parameter(name = "adults", in = ParameterIn.QUERY, description = "" ,required=true) @Valid @RequestParam(value = "adults", required = true) Integer adults,
      @NotNull @Pattern(regexp = "^[a-zA-Z_]*$") @Parameter(name = "flex", in = ParameterIn.QUERY, description = "" ,required=true) @Valid @RequestParam(value = "flex", required = true, defaultValue="allfares") String flex,
      @NotNull @Pattern(regexp = "^[a-zA-Z]{2}_[a-zA-Z]{2}$") @Parameter(name = "locale", in = ParameterIn.QUERY, description = "" ,required=true) @Valid @RequestParam(value = "locale", required = true) String locale,
      @NotNull @Pattern(regexp = "^[A-Z]{3}$") @Parameter(name = "from", in = ParameterIn.QUERY, description = "" ,required=true) @Valid @RequestParam(value = "from", required = true) String from,
      @NotNull @Pattern(regexp = "^[A-Z]{3}$") @Parameter(name = "to", in = ParameterIn.QUERY, description = "" ,required=true) @Valid @RequestParam(value = "to", required = true) String to,
      @NotNull @Parameter(name = "isDirect", in = ParameterIn.QUERY, description = "" ,required=true) @Valid @RequestParam(value = "isDirect", required = true) Boolean isDirect,
      @NotNull @Pattern(regexp = "^[A-Z0-9]{3,}$") @Parameter(name = "outboundFlight", in = ParameterIn.QUERY, description = "" ,required=true) @Valid @RequestParam(value = "outboundFlight", required = true) String outboundFlight,
      @NotNull @Parameter(name = "outboundDate", in = ParameterIn.QUERY, description = "" ,required=true) @Valid @RequestParam(value = "outboundDate", required = true) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE) LocalDate outboundDate,
      @NotNull @Pattern(regexp = "^\\d\\d:\\d\\d:\\d\\d$") @Parameter(name = "outboundTime", in = ParameterIn.QUERY, description = "" ,required=true) @Valid @RequestParam(value = "outboundTime", required = true) String outboundTime,
      @NotNull @Pattern(regexp = "^[a-zA-Z ]*$") @Parameter(name = "outboundTravelClass", in = ParameterIn.QUERY, description = "" ,required=true) @Valid @RequestParam(value = "outboundTravelClass", required = true) String outboundTravelClass,
      @Min(0) @Parameter(name = "youngAdults", in = ParameterIn.QUERY, description = "") @Valid @RequestParam(value = "youngAdults", required = false) Integer youngAdults,
      @Min(0) @Parameter(name = "children", in = ParameterIn.QUERY, description = "") @Valid @RequestParam(value = "children", required = false) Integer children,
      @Min(0) @Parameter(name = "infants", in = ParameterIn.QUERY, description = "") @Valid @RequestParam(value = "infants", required = false) Integer infants,
      @Pattern(regexp = "^[A-Z0-9]{3,}$") @Parameter(name = "inboundFlight", in = ParameterIn.QUERY, description = "") @Valid @RequestParam(value = "inboundFlight", required = false) String inboundFlight,
      @Parameter(name = "inboundDate", in = ParameterIn.QUERY, description = "") @Valid @RequestParam(value = "inboundDate", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE) LocalDate inboundDate,
      @Pattern(regexp = "^\\d\\d:\\d\\d:\\d\\d$") @Parameter(name = "inboundTime", in = ParameterIn.QUERY, description = "") @Valid @RequestParam(value = "inboundTime", required = false) String inboundTime,
      @Pattern(regexp = "^[a-zA-Z ]*$") @Parameter(name = "inboundTravelClass", in = ParameterIn.QUERY, description = "") @Valid @RequestParam(value = "inboundTravelClass", required = false) String inboundTravelClass,
      @CookieValue(value = "baNxCg", defaultValue = "0") String controlGroup,
      @CookieValue(value = "NXIS", defaultValue = "0") String nxisCookie);

}
