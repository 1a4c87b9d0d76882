package ba.nexus.redirection.search.internal.service.api;

import lombok.AccessLevel;
import lombok.NoArgsConstructor;

import org.slf4j.MDC;

/**
 * Static helpers only; the class cannot be instantiated.
 */
@NoArgsConstructor(access = AccessLevel.PRIVATE)
public final class RequestId {
    /** MDC key for the unique request id. */
    public static final String REQUEST_ID_KEY = "x-request-id";

    /**
     * Get the current requestId.
     *
     * @return Current requestId.
     */
    public static String get() {
        // MDC is per-thread, so this returns null on any thread where set was not called.
        return MDC.get(REQUEST_ID_KEY);
    }

    /** Clear the existing requestId. */
    public static void clear() {
        MDC.remove(REQUEST_ID_KEY);
    }

    /**
     * Set a new requestId.
     *
     * @param requestId RequestId to use.
     */
    public static void set(String requestId) {
        // Callers must clear afterwards, or the id leaks onto the next request served by this
        // pooled thread.
        MDC.put(REQUEST_ID_KEY, requestId);
    }
}
