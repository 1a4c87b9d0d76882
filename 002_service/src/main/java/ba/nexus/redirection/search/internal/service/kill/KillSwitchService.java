/*
 * Reads the nexus-enabled property once at startup and reports it through isNexusEnabled.
 */
package ba.nexus.redirection.search.internal.service.kill;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
@Slf4j
@RequiredArgsConstructor
public class KillSwitchService {

    /**
     * The placeholder has no default, so the context fails to start if the property is absent.
     */
    @Value("${nexus-enabled}")
    private Boolean nexusEnabled;

    public boolean isNexusEnabled() {

       return nexusEnabled;
    }
}
