/*
 * Holds the result of an internal search decision: whether the search is served by Nexus, whether
 * the caller should redirect, and where to. All three fields are optional and may be null, and
 * Jackson writes them under the names in @JsonProperty. Fluent setters return this so calls can be
 * chained, alongside the Lombok builder and the plain setters. Lombok skips any method that is
 * already declared, so the handwritten getters, equals, hashCode and toString take effect.
 */
package ba.nexus.redirection.search.internal.service.api.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InternalSearchResponse {

  /**
   * The Boolean wrapper lets an unset flag stay null and show as null in JSON. A primitive would
   * default to false and make "not set" look the same as "no".
   */
  @JsonProperty("isNexus")
  private Boolean isNexus;

  @JsonProperty("redirect")
  private Boolean redirect;

  @JsonProperty("redirectTo")
  private String redirectTo;

  public InternalSearchResponse isNexus(Boolean isNexus) {
    this.isNexus = isNexus;
    return this;
  }

  /**
   * @return isNexus
   */
  @Schema(name = "isNexus", requiredMode = Schema.RequiredMode.NOT_REQUIRED)
  public Boolean getIsNexus() {
    return isNexus;
  }

  public void setIsNexus(Boolean isNexus) {
    this.isNexus = isNexus;
  }

  public InternalSearchResponse redirect(Boolean redirect) {
    this.redirect = redirect;
    return this;
  }

  /**
   * @return redirect
   */
  @Schema(name = "redirect", requiredMode = Schema.RequiredMode.NOT_REQUIRED)
  public Boolean getRedirect() {
    return redirect;
  }

  public void setRedirect(Boolean redirect) {
    this.redirect = redirect;
  }

  public InternalSearchResponse redirectTo(String redirectTo) {
    this.redirectTo = redirectTo;
    return this;
  }

  /**
   * @return redirectTo
   */
  @Schema(name = "redirectTo", requiredMode = Schema.RequiredMode.NOT_REQUIRED)
  public String getRedirectTo() {
    return redirectTo;
  }

  public void setRedirectTo(String redirectTo) {
    this.redirectTo = redirectTo;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    InternalSearchResponse internalSearchResponse =  (InternalSearchResponse) o;
    // All three fields are compared with null-safe Objects.equals, so two responses with every
    // field null are equal, and a null redirect is not equal to false.
    return Objects.equals(this.isNexus, internalSearchResponse.isNexus) &&
        Objects.equals(this.redirect, internalSearchResponse.redirect) &&
        Objects.equals(this.redirectTo, internalSearchResponse.redirectTo);
  }

  @Override
  public int hashCode() {
    return Objects.hash(isNexus, redirect, redirectTo);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class InternalSearchResponse {\n");
    sb.append("    isNexus: ").append(toIndentedString(isNexus)).append("\n");
    sb.append("    redirect: ").append(toIndentedString(redirect)).append("\n");
    sb.append("    redirectTo: ").append(toIndentedString(redirectTo)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null field is printed as the literal text null rather than raising an exception, so
    // toString is fine on a partly filled response.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
