/*
 * Holds the whole text of one file, read as UTF-8, as a single string. It can reload that text
 * when directory monitoring is on.
 */
package ba.nexus.library.secrets;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.io.FileUtils;

@Slf4j
public class ParameterLoader extends FileLoader<String> {

  public ParameterLoader(Path file) {
    super(file);
  }
  public ParameterLoader(Path file, boolean dirMonitor) {
    super(file, dirMonitor);
  }

  public String getParameter() {
    return data.get();
  }

  public void setParameter(String parameter) {
    data.set(parameter);
  }

  @Override
  protected void load() throws IllegalStateException {
    try {
      log.info("Loading parameter from: {}", file);
      // The text is kept exactly as read, including any trailing newline. Any failure, such as a
      // missing file, becomes IllegalStateException.
      String contents = FileUtils.readFileToString(file.toFile(), StandardCharsets.UTF_8);
      setParameter(contents);
    } catch (Exception e) {
      throw new IllegalStateException(
        "The parameter service requires a valid directory path " + file, e);
    }
  }
}
