/*
 * Builds the HTTP security filter chain with header settings only: X-XSS-Protection, a
 * Content-Security-Policy of frame-ancestors 'none' so pages cannot be framed, and HSTS that
 * covers subdomains for one year.
 */
package ba.nexus.redirection.search.internal.service.api;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.config.annotation.method.configuration.EnableMethodSecurity;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.web.SecurityFilterChain;

@Configuration
@EnableWebSecurity
@EnableMethodSecurity
public class SpringSecurityConfig {
  // 1 year in seconds
  private static final int ONE_YEAR = 31536000;

  /**
   * Spring Security uses this bean in place of its default filter chain.
   */
  @Bean
  public SecurityFilterChain filterChain(HttpSecurity http) throws Exception {
    http
      .headers()
      .xssProtection()
      .and()
      .contentSecurityPolicy("frame-ancestors 'none'")
      .and()
      .httpStrictTransportSecurity()
      .includeSubDomains(true)
      .maxAgeInSeconds(ONE_YEAR);
    return http.build();
  }
}
