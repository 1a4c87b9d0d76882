/*
 * Boots the whole application with nexus-enabled set to false and checks over MockMvc that both
 * endpoints then answer with a redirect. It reuses the paths, expected URLs and helpers of
 * SearchEndpointsTest.
 */
package ba.nexus.redirection.search.internal.service;

import static ba.nexus.redirection.search.internal.service.SearchEndpointsTest.FLIGHT;
import static ba.nexus.redirection.search.internal.service.SearchEndpointsTest.INBOUND;
import static ba.nexus.redirection.search.internal.service.SearchEndpointsTest.LHR_JFK_FLIGHT_LIST;
import static ba.nexus.redirection.search.internal.service.SearchEndpointsTest.LHR_JFK_RETURN_OFFER;
import static ba.nexus.redirection.search.internal.service.SearchEndpointsTest.SEARCH;
import static ba.nexus.redirection.search.internal.service.SearchEndpointsTest.assertRedirect;
import static ba.nexus.redirection.search.internal.service.SearchEndpointsTest.perform;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import jakarta.servlet.http.Cookie;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest(properties = "nexus-enabled=false")
@AutoConfigureMockMvc
class KillSwitchTest {

  @Autowired MockMvc mvc;

  @Test
  void disabledNexusAlwaysRedirects() throws Exception {
    // The LHR-JFK route stays with Nexus in SearchEndpointsTest, and there the NXIS cookie with
    // value 1 keeps even an ineligible route, yet here both still redirect.
    assertRedirect(perform(mvc, get(SEARCH + "&from=LHR&to=JFK").cookie(new Cookie("NXIS", "1"))), LHR_JFK_FLIGHT_LIST);
    // The direct return flight that SearchEndpointsTest keeps with Nexus gets the same
    // processOffer redirect here as an indirect one.
    assertRedirect(perform(mvc, get(FLIGHT + "&isDirect=true" + INBOUND)), LHR_JFK_RETURN_OFFER);
  }
}
