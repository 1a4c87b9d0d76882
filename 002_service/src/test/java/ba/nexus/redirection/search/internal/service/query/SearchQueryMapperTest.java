/*
 * Checks how SearchQueryMapperImpl turns request strings into the travel class and flex enums,
 * with null passing through as null.
 */
package ba.nexus.redirection.search.internal.service.query;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class SearchQueryMapperTest {

  final SearchQueryMapper mapper = new SearchQueryMapperImpl();

  /**
   * Travel class ignores case and accepts the spaced form Premium Economy. The enum spelling
   * PREMIUM_ECONOMY maps to UNKNOWN, as does any other word.
   */
  @ParameterizedTest
  @CsvSource(nullValues = "null", value = {
      "economy, ECONOMY", "Premium Economy, PREMIUM_ECONOMY", "PREMIUM_ECONOMY, UNKNOWN",
      "BUSINESS, BUSINESS", "first, FIRST", "coach, UNKNOWN", "null, null"})
  void mapTravelClassIgnoresCaseAndKeepsNull(String travelClass, NexusTravelClass expected) {
    assertThat(mapper.mapTravelClass(travelClass)).isEqualTo(expected);
  }

  /**
   * Flex matches only the exact spellings allfares and Flexible, and other capitalisations give
   * UNRECOGNIZED rather than failing.
   */
  @ParameterizedTest
  @CsvSource(nullValues = "null", value = {
      "allfares, ALL_FARES", "Flexible, FLEXIBLE", "flexible, UNRECOGNIZED", "Allfares, UNRECOGNIZED", "null, null"})
  void mapFlexIsCaseSensitiveAndKeepsNull(String flex, NexusFlex expected) {
    assertThat(mapper.mapFlex(flex)).isEqualTo(expected);
  }
}
