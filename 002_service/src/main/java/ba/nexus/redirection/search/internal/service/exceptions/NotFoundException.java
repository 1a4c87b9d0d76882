/*
 * Unchecked exception whose constructor-supplied message is returned by the Lombok-generated
 * getMessage. GlobalExceptionHandler maps it to a 404.
 */
package ba.nexus.redirection.search.internal.service.exceptions;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class NotFoundException extends RuntimeException {
    @Getter
    private final String message;
}
