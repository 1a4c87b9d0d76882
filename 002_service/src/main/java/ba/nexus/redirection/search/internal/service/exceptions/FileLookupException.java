/*
 * Unchecked exception that wraps a failed file lookup under one fixed message.
 */
package ba.nexus.redirection.search.internal.service.exceptions;

public class FileLookupException extends RuntimeException {
    public FileLookupException(Exception e) {
        super("An error occurred whilst looking up file", e);
    }
}
