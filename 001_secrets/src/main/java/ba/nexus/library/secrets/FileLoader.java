/*
 * Keeps the latest contents of one file in memory, with subclasses deciding how to parse it in
 * load. The constructor calls load once and, if asked, starts a thread that executes run. That
 * thread watches the file's parent directory, filters events by file name, and calls load again
 * when the file's last-modified time differs from the stored value. Parsed data sits in an
 * AtomicReference shared by that thread and the readers.
 */
package ba.nexus.library.secrets;

import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicReference;

import lombok.extern.slf4j.Slf4j;

@Slf4j
abstract class FileLoader<T> implements Runnable {

  protected final Path file;
  protected final String filename;
  /**
   * Starts at 0 and is not set at startup, so the first matching event usually triggers a reload.
   */
  protected long lastModifiedTime;
  /**
   * The watcher thread replaces the value while other threads read it.
   */
  protected AtomicReference<T> data = new AtomicReference<>();

  protected static final boolean DEFAULT_DIR_MONITORING = false;

  protected FileLoader(Path file) {
    this(file, DEFAULT_DIR_MONITORING);
  }

  protected FileLoader(Path file, boolean dirMonitor) {
    this.file = file;
    this.filename = file.getFileName().toString();
    log.debug("path={}, filename={}", this.file.getParent(), this.filename);

    // on startup load contents
    try {
      // Runs before any watcher thread starts, so a bad file fails construction. The
      // IllegalStateException is rewrapped with a message asking for valid contents.
      load();
      if (dirMonitor) {
        setupDirMonitoring(this.file);
      }
    } catch (IllegalStateException e) {
      throw new IllegalStateException(
        "This service requires valid file contents. Mount valid contents to " + file, e);
    }
  }

  @Override
  public void run() {
    log.info("Started monitoring file: {}, within dir: {}", filename, file.getParent());
    try {
      WatchService watchService = FileSystems.getDefault().newWatchService();
      file.getParent()
        .register(watchService, StandardWatchEventKinds.ENTRY_CREATE, StandardWatchEventKinds.ENTRY_MODIFY,
          StandardWatchEventKinds.ENTRY_DELETE);

      WatchKey key;
      try (final WatchService service = watchService) {
        // take blocks until the directory reports an event.
        while ((key = watchService.take()) != null) {
          for (WatchEvent<?> event : key.pollEvents()) {
            if (event.context().toString().equals(filename)) {
              final long currentLastUpdated = getFileLastModifiedTime(file);
              log.debug(
                "lastModified={}, currentLastModified={}",
                lastModifiedTime,
                currentLastUpdated);
              // load runs before the timestamp is stored, so if load throws, the old time is kept
              // and a later event retries.
              if (lastModifiedTime != currentLastUpdated) {
                log.debug(
                  "LastUpdated timestamp has changed. Secrets file to be reloaded: {}",
                  event.context());
                load();
                lastModifiedTime = currentLastUpdated;
              }
            }
          }
          // Without reset the key stops delivering events for this directory.
          key.reset();
        }
      } catch (InterruptedException | IOException e) {
        // Restores the interrupt flag that take cleared, then the loop ends.
        Thread.currentThread().interrupt();
        log.error("Exception...", e);
      }
    } catch (IOException | InvalidPathException e) {
      throw new IllegalStateException("The file service requires a valid directory path " + filename, e);
    }
  }

  abstract void load();

  private void setupDirMonitoring(Path file) {
    // The callback logs and calls this method again, starting a fresh watcher thread.
    ThreadFactory threadFactory = new DaemonThreadFactory(file.getFileName().toString(), (t, e) -> {
      log.error("Something bad happened. Attempting to restart...", e);
      setupDirMonitoring(file);
    });
    Thread thread = threadFactory.newThread(this);
    thread.start();
  }

  private static long getFileLastModifiedTime(Path filePath) {
    try {
      return Files.getLastModifiedTime(filePath).toMillis();
    }  catch (Exception e) {
      log.warn("Unable to retrieve LastModifiedDate for {}", filePath, e);
      // A deleted or unreadable file gives -1, which differs from any stored time, so load is
      // attempted.
      return -1;
    }
  }
}
