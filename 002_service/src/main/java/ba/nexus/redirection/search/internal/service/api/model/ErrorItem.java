/*
 * Carries one entry of an API error response, serialised by Jackson under its three property
 * names. The fluent setters return this, so an entry can be built in a single chain.
 */
package ba.nexus.redirection.search.internal.service.api.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One API error
 */

@Schema(name = "ErrorItem", description = "One API error")
@Data
@NoArgsConstructor
public class ErrorItem {

  @JsonProperty("errorCode")
  private String errorCode;

  @JsonProperty("description")
  private String description;

  /**
   * Starts empty, so a new entry serialises validationFailures as an empty list rather than null.
   */
  @JsonProperty("validationFailures")
  private List<String> validationFailures = new ArrayList<>();

  public ErrorItem errorCode(String errorCode) {
    this.errorCode = errorCode;
    return this;
  }

  public ErrorItem description(String description) {
    this.description = description;
    return this;
  }

  public ErrorItem validationFailures(List<String> validationFailures) {
    this.validationFailures = validationFailures;
    return this;
  }
}
