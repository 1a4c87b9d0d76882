/*
 * Declares the GET /search contract that RedirectionRouteSearchController implements. Request
 * binding, OpenAPI documentation and bean-validation rules all sit on the method parameters here,
 * not on the controller. Because the interface is @Validated, a parameter that breaks a
 * constraint, such as a lowercase airport code, is rejected before the controller body runs.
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

/**
 * Parameter rules are as follows. x-request-id is required and must parse as a UUID. adults is
 * required and may be 0 or more. youngAdults, children and infants are optional but must not be
 * negative when given. from and to must be exactly three capital letters. locale must be two
 * letters, an underscore and two letters, as in en_GB. travelClass allows only letters and spaces,
 * including an empty value. flex allows letters and underscores, and Spring substitutes allfares
 * when it is missing. Dates are parsed as ISO yyyy-MM-dd. The baNxCg and NXIS cookies fall back to
 * "0" when absent.
 */
@Validated
@Tag(name = "RedirectionSearchInternal", description = "the RedirectionSearchInternal API")
public interface RedirectionSearchInternalApi {

  /**
   * Documents the operation: a 200 response carries an InternalSearchResponse and a 400 response
   * an ErrorResponse, both as JSON.
   */
  @Operation(
      operationId = "searchRedirection",
      summary = "redirection search",
      description = "indicating whether a flight search from the nexus flight search contains routes serviceable by Nexus",
      tags = {"redirectionSearchInternal"},
      responses = {
          @ApiResponse(responseCode = "200", description = "OK ", content = @Content(mediaType = "application/json", schema = @Schema(implementation = InternalSearchResponse.class))),
          @ApiResponse(responseCode = "400", description = "Bad request", content = @Content(mediaType = "application/json", schema = @Schema(implementation = ErrorResponse.class)))
      }
      )
  @RequestMapping(
      value = "/search",
      produces = {"application/json"},
      method = RequestMethod.GET)
  ResponseEntity<InternalSearchResponse> searchRedirection(
      @NotNull @Parameter(in = ParameterIn.HEADER, description = "This header should be unique for each request", required = true, name = "x-request-id") @RequestHeader(value = "x-request-id", required = true) UUID requestId,
      @NotNull @Min(0) @Parameter(name = "adults", in = ParameterIn.QUERY, description = "" ,required=true) @Valid @RequestParam(value = "adults", required = true) Integer adults,
      @NotNull @Parameter(name = "departDate", in = ParameterIn.QUERY, description = "" ,required=true) @Valid @RequestParam(value = "departDate", required = true) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE) LocalDate departDate,
      @NotNull @Pattern(regexp = "^[A-Z]{3}$") @Parameter(name = "from", in = ParameterIn.QUERY, description = "" ,required=true) @Valid @RequestParam(value = "from", required = true) String from,
      @NotNull @Pattern(regexp = "^[A-Z]{3}$") @Parameter(name = "to", in = ParameterIn.QUERY, description = "" ,required=true) @Valid @RequestParam(value = "to", required = true) String to,
      @NotNull @Pattern(regexp = "^[a-zA-Z ]*$") @Parameter(name = "travelClass", in = ParameterIn.QUERY, description = "" ,required=true) @Valid @RequestParam(value = "travelClass", required = true) String travelClass,
      @NotNull @Pattern(regexp = "^[a-zA-Z]{2}_[a-zA-Z]{2}$") @Parameter(name = "locale", in = ParameterIn.QUERY, description = "" ,required=true) @Valid @RequestParam(value = "locale", required = true) String locale,
      @NotNull @Pattern(regexp = "^[a-zA-Z_]*$") @Parameter(name = "flex", in = ParameterIn.QUERY, description = "" ,required=true) @Valid @RequestParam(value = "flex", required = true, defaultValue="allfares") String flex,
      @Min(0) @Parameter(name = "youngAdults", in = ParameterIn.QUERY, description = "") @Valid @RequestParam(value = "youngAdults", required = false) Integer youngAdults,
      @Min(0) @Parameter(name = "children", in = ParameterIn.QUERY, description = "") @Valid @RequestParam(value = "children", required = false) Integer children,
      @Min(0) @Parameter(name = "infants", in = ParameterIn.QUERY, description = "") @Valid @RequestParam(value = "infants", required = false) Integer infants,
      @Parameter(name = "returnDate", in = ParameterIn.QUERY, description = "") @Valid @RequestParam(value = "returnDate", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE) LocalDate returnDate,
      @CookieValue(value = "baNxCg", defaultValue = "0") String controlGroup,
      @CookieValue(value = "NXIS", defaultValue = "0") String nxisCookie);

}
