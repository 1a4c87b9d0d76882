/*
 * Immutable outcome of an eligibility check, created only through the two factories below.
 */
package ba.nexus.redirection.search.internal.service.eligibility;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor(access = AccessLevel.PRIVATE)
public final class EligibilityResult {

    private boolean isNexus;

    private String reason;

    public static EligibilityResult notEligibleForNexus(String reason) {
        return new EligibilityResult(false, reason);
    }

    public static EligibilityResult eligibleForNexus() {
        // The reason is an empty string rather than null, so callers can read it without a null
        // check.
        return new EligibilityResult(true, "");
    }
}
