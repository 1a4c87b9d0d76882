package ba.nexus.library.secrets.provider;

/**
 * Supplies a client id and client secret pair.
 */
public interface CredentialsProvider {
  String getClientId();

  String getClientSecret();
}
