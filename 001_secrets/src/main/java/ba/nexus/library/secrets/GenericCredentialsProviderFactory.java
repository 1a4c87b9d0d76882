/*
 * Builds a credentials provider over a secrets JSON file by wiring SecretsLoader into Secrets. The
 * file is read once here, without directory monitoring.
 */
package ba.nexus.library.secrets;

import ba.nexus.library.secrets.provider.GenericCredentialsProvider;

import java.nio.file.Path;

public class GenericCredentialsProviderFactory {
    public GenericCredentialsProvider createGenericCredentialsProvider(
            Path secretFile, String clientIdFieldName, String clientSecretFieldName)  {

        SecretsLoader secretsLoader = new SecretsLoader(secretFile);
        Secrets secrets = new Secrets(secretsLoader);
        return new GenericCredentialsProvider(secrets, clientIdFieldName, clientSecretFieldName);
    }

}
