package ba.nexus.library.secrets;

import java.util.concurrent.ThreadFactory;

import lombok.AllArgsConstructor;

/**
 * Makes daemon threads, so a file monitor never keeps the JVM alive, named after the watched file
 * and reporting failures to the given handler.
 */
@AllArgsConstructor
class DaemonThreadFactory implements ThreadFactory {

  private final String name;
  private final Thread.UncaughtExceptionHandler uncaughtExceptionHandler;

  @Override
  public Thread newThread(Runnable runnable) {
    Thread thread = new Thread(runnable, name);
    thread.setDaemon(true);
    thread.setUncaughtExceptionHandler(uncaughtExceptionHandler);
    return thread;
  }
}
