/*
 * Registers a RequestTracingInterceptor with Spring MVC, with no path patterns, so each request
 * dispatched to a handler gets a request id in the logging context and entry and completion logs.
 */
package ba.nexus.redirection.search.internal.service.api;

import lombok.AllArgsConstructor;

import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration
@AllArgsConstructor
class ApiConfiguration implements WebMvcConfigurer {

    @Override
    public void addInterceptors(InterceptorRegistry registry)
    {
        registry.addInterceptor(new RequestTracingInterceptor());
    }
}
