/*
 * Checks that a StaticRouteLookupService given a file name that FileReaderService cannot find is
 * still created, and finds no criteria for LHR to JFK.
 */
package ba.nexus.redirection.search.internal.service.eligibility;

import static org.assertj.core.api.Assertions.assertThat;

import ba.nexus.redirection.search.internal.service.utils.FileReaderService;

import org.junit.jupiter.api.Test;

class StaticRouteLookupServiceTest {

  @Test
  void missingFileLeavesNoRoutes() {
    var lookup = new StaticRouteLookupService(new FileReaderService(), "no-such-file.json");
    assertThat(lookup.lookup("LHR", "JFK")).isEmpty();
  }
}
