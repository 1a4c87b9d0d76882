/*
 * Loads a JSON file from the classpath and maps it to a caller-supplied generic type, turning any
 * read or parse failure into a FileLookupException.
 */
package ba.nexus.redirection.search.internal.service.utils;

import ba.nexus.redirection.search.internal.service.exceptions.FileLookupException;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;

import java.io.InputStream;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.experimental.FieldDefaults;

import org.springframework.core.io.ClassPathResource;
import org.springframework.stereotype.Component;

@Component
@FieldDefaults(level = AccessLevel.PRIVATE, makeFinal = true)
@AllArgsConstructor
public class FileReaderService {

    /**
     * Registering the Java time module lets date and time fields in the JSON be read into
     * java.time types.
     */
    private final ObjectMapper mapper = new ObjectMapper().registerModule(new JavaTimeModule());

    public <T> T deserializeFile(String filePath, TypeReference<T> type) {
        try {
            // Try-with-resources closes the stream even when parsing throws; a path missing from
            // the classpath fails here and is caught below.
            try (InputStream file = new ClassPathResource(filePath).getInputStream()) {
                return mapper.readValue(file, type);
            }
        } catch (Exception e) {
            // Catching Exception wraps I/O and mapping errors alike, so callers see only
            // FileLookupException.
            throw new FileLookupException(e);
        }
    }
}
