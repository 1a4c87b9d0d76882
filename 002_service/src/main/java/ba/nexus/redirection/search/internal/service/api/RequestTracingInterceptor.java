/*
 * Puts a request id into the SLF4J MDC before the handler runs and removes it after the request
 * completes, so log lines written while handling the request carry that id. It also logs the HTTP
 * method and URI on entry and on completion.
 */
package ba.nexus.redirection.search.internal.service.api;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.web.servlet.HandlerInterceptor;

/**
 * Object responsible for retrieving the requests contextual information to be used throughout the
 * application.
 */
@AllArgsConstructor
@Slf4j
public class RequestTracingInterceptor implements HandlerInterceptor {

  /** {@inheritDoc} */
  @Override
  public boolean preHandle(
      HttpServletRequest request, HttpServletResponse response, Object handler) {
    final String endpoint = endpointDescriptor(request);
    enrichMDC(request);
    log.info("Request received for {}", endpoint);
    // Returning true lets the request go on to the handler.
    return true;
  }

  /** {@inheritDoc} */
  @Override
  public void afterCompletion(
      HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) {
    final String endpoint = endpointDescriptor(request);
    log.info("Request complete for {}", endpoint);
    // Removing the key matters because servlet threads are reused; without this step, a later
    // request on the same thread could log a stale id.
    clear();
  }

  private void enrichMDC(HttpServletRequest request) {
    String requestId = request.getHeader(RequestId.REQUEST_ID_KEY);
    // A missing header is replaced with a random UUID so that logs can still be grouped by
    // request, and the substitution is logged as a warning.
    if (requestId == null) {
      RequestId.set(UUID.randomUUID().toString());
      log.warn("{} header was not present in request", RequestId.REQUEST_ID_KEY);
    } else {
      RequestId.set(requestId);
    }
  }

  private void clear() {
    RequestId.clear();
  }

  private String endpointDescriptor(HttpServletRequest request) {
    return String.format("%s %s", request.getMethod(), request.getRequestURI());
  }
}
