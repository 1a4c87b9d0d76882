/*
 * Serves route criteria from an in-memory map that is filled once, in the constructor, from the
 * file named by the route.criteria.file property. Each lookup is a single map read keyed by origin
 * and destination, so later edits to the file have no effect until a new instance is created.
 */
package ba.nexus.redirection.search.internal.service.eligibility;

import ba.nexus.redirection.search.internal.service.utils.FileReaderService;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Slf4j
@Service
public class StaticRouteLookupService implements LookupService {

    private Map<String, EligibilityCriteria> eligibilityCriteriaMap;

    public StaticRouteLookupService(@Autowired final FileReaderService fileReaderService,
                                    @Value("${route.criteria.file}") String routeCriteriaFilePath) {
        TypeReference<HashMap<String, EligibilityCriteria>> typeRef = new TypeReference<HashMap<String, EligibilityCriteria>>() {
        };
        log.info("got routeCriteriaFile {}", routeCriteriaFilePath);
        try {
            // The anonymous TypeReference subclass keeps the generic type, so the file is read as
            // a map from route key to EligibilityCriteria.
            this.eligibilityCriteriaMap = fileReaderService.deserializeFile(routeCriteriaFilePath, typeRef);
        } catch (Exception e) {
            // Any exception while reading leaves an empty map, so startup continues and every
            // lookup then returns an empty Optional.
            log.error("Error while reading route criteria file, using empty criteria", e);
            this.eligibilityCriteriaMap = new HashMap<>();
        }
    }

    @Override
    public Optional<EligibilityCriteria> lookup(final String from, final String to) {
        // The key joins the two codes with a hyphen, so "AAA" and "BBB" give "AAA-BBB"; the
        // reverse direction is a separate key, and a null argument is formatted as "null".
        String route = String.format("%s-%s", from, to);
        log.debug("Retrieving eligibility criteria from memory for route: '{}'", route);
        EligibilityCriteria eligibilityCriteria = eligibilityCriteriaMap.get(route);
        if (eligibilityCriteria != null) {
            log.debug("Successfully retrieved eligibility criteria for route: '{}'", route);
        } else {
            log.debug("Eligibility criteria has not been found for route: '{}'", route);
        }
        return Optional.ofNullable(eligibilityCriteria);
    }

}
