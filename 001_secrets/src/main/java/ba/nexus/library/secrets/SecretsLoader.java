/*
 * Parses a file holding one flat JSON object into a string-to-string map. It publishes a
 * concurrent copy for Secrets to read, and each reload swaps in the whole map at once.
 */
package ba.nexus.library.secrets;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.MapType;

import java.io.IOException;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class SecretsLoader extends FileLoader<ConcurrentHashMap<String, String>> {

  private static final ObjectMapper objectMapper = new ObjectMapper();

  public SecretsLoader(Path file) {
    super(file);
  }

  public SecretsLoader(Path file, boolean dirMonitor) {
    super(file, dirMonitor);
  }

  public Map<String, String> getSecrets() {
    return data.get();
  }

  public void setSecrets(Map<String, String> secrets) {
    // Copying then swapping the reference means readers see the old or the new map, never a partly
    // filled one. A JSON null value makes the ConcurrentHashMap copy throw NullPointerException.
    data.set(new ConcurrentHashMap<>(secrets));
  }

  @Override
  protected void load() throws IllegalStateException {
    try {
      log.info("Loading secrets from: {}", file);
      MapType mapType =
        objectMapper
          .getTypeFactory()
          .constructMapType(HashMap.class, String.class, String.class);
      // A missing file or malformed JSON raises IOException, which is logged and rethrown as
      // IllegalStateException.
      Map<String, String> jsonSecrets = objectMapper.readValue(file.toFile(), mapType);
      setSecrets(jsonSecrets);
    } catch (IOException e) {
      log.warn("Could not reload secrets. Mount a valid secrets json to {}", file, e);
      throw new IllegalStateException("The secrets service requires a valid directory path " + file, e);
    }
  }
}
