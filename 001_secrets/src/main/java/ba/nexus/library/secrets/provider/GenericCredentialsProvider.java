/*
 * Supplies a client id and secret by looking up configured key names in Secrets on every call, so
 * the values follow reloads of the secrets file.
 */
package ba.nexus.library.secrets.provider;

import ba.nexus.library.secrets.Secrets;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

@Slf4j
@AllArgsConstructor
public class GenericCredentialsProvider implements CredentialsProvider {

    private final Secrets secrets;
    private final String clientIdFieldName;
    private final String clientSecretFieldName;


    /**
     * Reads both values once so a missing key fails early, wrapped as IllegalStateException. The
     * results are discarded.
     */
    public void init() {
        log.info("Loading secrets into credential provider");
        try {
            getClientId();
            getClientSecret();
        } catch (Exception ex) {
            throw new IllegalStateException("Unable to load secrets", ex);
        }
    }

    @Override
    public String getClientId() {
        return secrets.get(clientIdFieldName);
    }

    @Override
    public String getClientSecret() {
        return secrets.get(clientSecretFieldName);
    }
}
