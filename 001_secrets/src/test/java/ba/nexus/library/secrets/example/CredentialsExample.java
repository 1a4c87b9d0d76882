package ba.nexus.library.secrets.example;

import ba.nexus.library.secrets.GenericCredentialsProviderFactory;
import ba.nexus.library.secrets.ParameterLoader;
import ba.nexus.library.secrets.provider.GenericCredentialsProvider;

import java.nio.file.Path;

/**
 * A caller of the library: args are a secrets JSON file holding clientId and clientSecret, and a
 * parameter file.
 */
public class CredentialsExample {

  public static void main(String[] args) {
    GenericCredentialsProvider provider = new GenericCredentialsProviderFactory()
        .createGenericCredentialsProvider(Path.of(args[0]), "clientId", "clientSecret");
    provider.init();
    System.out.println("client id: " + provider.getClientId());
    System.out.println("parameter: " + new ParameterLoader(Path.of(args[1])).getParameter());
  }
}
