/*
 * Carries the error payload an API call returns: the request id, the HTTP-style status code and a
 * list of ErrorItem details, serialized by Jackson under the names in @JsonProperty. Lombok
 * supplies the builder, the constructors and the @Data accessors, and the class adds its own
 * fluent setters such as requestId(...) that return this for chaining. Lombok does not generate a
 * method that is already declared, so the handwritten getters, equals, hashCode and toString are
 * the ones in use. The getters carry @NotNull and @Schema REQUIRED, so bean validation and the
 * OpenAPI schema treat all three fields as mandatory.
 */
package ba.nexus.redirection.search.internal.service.api.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * API error details
 */

@Schema(name = "ErrorResponse", description = "API error details")
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ErrorResponse {

  @JsonProperty("requestId")
  private String requestId;

  @JsonProperty("statusCode")
  private Integer statusCode;

  @JsonProperty("errorItems")
  @Valid
  @Builder.Default
  private List<ErrorItem> errorItems = new ArrayList<>();

  public ErrorResponse requestId(String requestId) {
    this.requestId = requestId;
    return this;
  }

  /**
   * @return requestId
   */
  @NotNull
  @Schema(name = "requestId", requiredMode = Schema.RequiredMode.REQUIRED)
  public String getRequestId() {
    return requestId;
  }

  public void setRequestId(String requestId) {
    this.requestId = requestId;
  }

  public ErrorResponse statusCode(Integer statusCode) {
    this.statusCode = statusCode;
    return this;
  }

  /**
   * @return statusCode
   */
  @NotNull
  @Schema(name = "statusCode", requiredMode = Schema.RequiredMode.REQUIRED)
  public Integer getStatusCode() {
    return statusCode;
  }

  public void setStatusCode(Integer statusCode) {
    this.statusCode = statusCode;
  }

  public ErrorResponse errorItems(List<ErrorItem> errorItems) {
    this.errorItems = errorItems;
    return this;
  }

  /**
   * Appends to whatever list is held now: after the list is set to null this throws
   * NullPointerException, and after an unmodifiable list is passed in the add fails with
   * UnsupportedOperationException.
   */
  public ErrorResponse addErrorItemsItem(ErrorItem errorItemsItem) {
    this.errorItems.add(errorItemsItem);
    return this;
  }

  /**
   * @return errorItems
   */
  @NotNull
  @Valid
  @Schema(name = "errorItems", requiredMode = Schema.RequiredMode.REQUIRED)
  public List<ErrorItem> getErrorItems() {
    return errorItems;
  }

  public void setErrorItems(List<ErrorItem> errorItems) {
    this.errorItems = errorItems;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ErrorResponse errorResponse = (ErrorResponse) o;
    // Objects.equals tolerates nulls on either side, and list equality compares the items one by
    // one in order, so the same items in a different order make the responses unequal.
    return Objects.equals(this.requestId, errorResponse.requestId) &&
        Objects.equals(this.statusCode, errorResponse.statusCode) &&
        Objects.equals(this.errorItems, errorResponse.errorItems);
  }

  @Override
  public int hashCode() {
    return Objects.hash(requestId, statusCode, errorItems);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ErrorResponse {\n");
    sb.append("    requestId: ").append(toIndentedString(requestId)).append("\n");
    sb.append("    statusCode: ").append(toIndentedString(statusCode)).append("\n");
    sb.append("    errorItems: ").append(toIndentedString(errorItems)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    // Indents every line of a nested value after the first: "a\nb" becomes "a\n    b", so a
    // multi-line item lines up under its field name.
    return o.toString().replace("\n", "\n    ");
  }
}
