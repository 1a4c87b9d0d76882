/*
 * Unchecked exception carrying its message through Lombok's getMessage. GlobalExceptionHandler
 * answers it with a 400 and a fixed description.
 */
package ba.nexus.redirection.search.internal.service.exceptions;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class OneWayFlightValidationException extends RuntimeException {
    @Getter
    private final String message;
}
