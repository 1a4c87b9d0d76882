package ba.nexus.redirection.search.internal.service;

import java.time.LocalTime;

import lombok.extern.slf4j.Slf4j;

import org.springframework.boot.ApplicationRunner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.info.BuildProperties;
import org.springframework.boot.info.GitProperties;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.Bean;

/**
 * Feign client interfaces are scanned from this package and its subpackages, since no base
 * packages are given.
 */
@SpringBootApplication
@EnableFeignClients
@Slf4j
public class Application {

  /**
   * Entry point.
   *
   * @param args CLI args.
   */
  public static void main(String[] args) {
    System.out.println(LocalTime.of(10, 15, 30).toString());

    SpringApplication.run(Application.class, args);
  }

  /**
   * Bean that logs the build name, version and commit once the application has started.
   *
   * @param build Build information.
   * @param git Git information.
   * @return Bean to execute on startup.
   */
  @Bean
  ApplicationRunner logBuildInfoOnStartup(BuildProperties build, GitProperties git) {
    // Spring must supply both build and git information as beans. If either is absent, this runner
    // cannot be created and startup fails.
    return args ->
        log.info(
            "Started {} v{}[rev. {}]",
            build.getName(),
            build.getVersion(),
            git.getShortCommitId());
  }
}
