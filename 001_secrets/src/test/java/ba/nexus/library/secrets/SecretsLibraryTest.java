/*
 * Exercises the secrets library against files written into a JUnit temporary directory. Secrets
 * reads keys from a SecretsLoader, ParameterLoader returns a file's whole text, and a monitored
 * SecretsLoader picks up rewrites of its file. The credentials provider factory maps two chosen
 * JSON field names onto the client id and secret. Each test writes its own files through write, so
 * tests share nothing beyond the per-test directory.
 */
package ba.nexus.library.secrets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import ba.nexus.library.secrets.provider.GenericCredentialsProvider;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SecretsLibraryTest {

  @TempDir Path dir;

  /**
   * Returns the path that Files.writeString hands back, which is the resolved file, so a call can
   * go straight into a loader constructor.
   */
  Path write(String name, String contents) throws Exception {
    return Files.writeString(dir.resolve(name), contents);
  }

  @Test
  void secretsAreReadByKeyAndAMissingKeyThrows() throws Exception {
    Secrets secrets = new Secrets(new SecretsLoader(write("secrets.json", "{\"user\":\"alice\"}")));
    assertEquals("alice", secrets.get("user"));
    // A key absent from the JSON fails with IllegalStateException rather than giving null.
    assertThrows(IllegalStateException.class, () -> secrets.get("password"));
  }

  @Test
  void parameterIsTheWholeFile() throws Exception {
    // Both line breaks are kept, including the trailing one, so the text is neither trimmed nor
    // split into lines.
    assertEquals("line one\nline two\n", new ParameterLoader(write("param.txt", "line one\nline two\n")).getParameter());
  }

  @Test
  void monitoredFileIsReloadedOnChangeAndAfterABadChange() throws Exception {
    Path file = write("secrets.json", "{\"user\":\"alice\"}");
    // The second argument asks for the file to be watched, and the reload checks below depend on
    // it.
    SecretsLoader loader = new SecretsLoader(file, true);
    awaitReload(loader, file, "{\"user\":\"bob\"}", "bob");
    // An unreadable change ends the watching thread; its handler starts a new one.
    Files.writeString(file, "not json");
    awaitReload(loader, file, "{\"user\":\"carol\"}", "carol");
  }

  static void awaitReload(SecretsLoader loader, Path file, String contents, String user) throws Exception {
    // Rewritten on each try, since a change made before the watcher registers is not seen.
    for (int tries = 0; tries < 100 && !user.equals(loader.getSecrets().get("user")); tries++) {
      Files.writeString(file, contents);
      Thread.sleep(100);
    }
    assertEquals(user, loader.getSecrets().get("user"));
  }

  @Test
  void providerReadsCredentialsByFieldNameAndInitFailsOnAMissingKey() throws Exception {
    Path file = write("secrets.json", "{\"id\":\"client-1\",\"secret\":\"s3cret\"}");
    GenericCredentialsProviderFactory factory = new GenericCredentialsProviderFactory();
    GenericCredentialsProvider provider = factory.createGenericCredentialsProvider(file, "id", "secret");
    provider.init();
    assertEquals("client-1", provider.getClientId());
    assertEquals("s3cret", provider.getClientSecret());
    // Asking for a field the file lacks ends in IllegalStateException.
    assertThrows(IllegalStateException.class,
        () -> factory.createGenericCredentialsProvider(file, "id", "password").init());
  }

  @Test
  void missingOrUnreadableFileFailsTheConstructor() throws Exception {
    assertThrows(IllegalStateException.class, () -> new SecretsLoader(dir.resolve("absent.json")));
    assertThrows(IllegalStateException.class, () -> new ParameterLoader(dir.resolve("absent.txt")));
    // A JSON array is well-formed but holds no keys, and it is refused at construction just as a
    // missing file is.
    assertThrows(IllegalStateException.class, () -> new SecretsLoader(write("bad.json", "[1, 2]")));
  }
}
