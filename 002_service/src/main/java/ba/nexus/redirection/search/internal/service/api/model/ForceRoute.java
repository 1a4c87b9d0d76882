/*
 * Maps the string code of a routing override to a constant; findByValue scans the constants in
 * declaration order and returns DEFAULT for a null, unknown or empty code, so it never returns
 * null.
 */
package ba.nexus.redirection.search.internal.service.api.model;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
@Getter
public enum ForceRoute {

  DEFAULT("0"),
  FORCE_NEXUS("1"),
  FORCE_CLASSIC("2");

  private final String value;

  public static final ForceRoute findByValue(String v) {
        for (ForceRoute fr: values()) {
          if(fr.value.equals(v)) {
            return fr;
          }
        }
        return ForceRoute.DEFAULT;
    }
}
