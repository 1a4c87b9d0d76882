/*
 * Looks up one secret by key in the loader's current map, fetching the map on every call so
 * reloads are seen.
 */
package ba.nexus.library.secrets;

import java.util.Map;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class Secrets {

    private final SecretsLoader secretsLoader;

    public String get(String key) throws IllegalStateException {
        Map<String, String> secrets = secretsLoader.getSecrets();
        // An absent key throws instead of returning null.
        if(secrets.containsKey(key)) {
            return secrets.get(key);
        } else {
            throw new IllegalStateException("No secret defined with key " + key);
        }
    }
}
