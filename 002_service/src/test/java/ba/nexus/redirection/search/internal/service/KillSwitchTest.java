package ba.nexus.redirection.search.internal.service;

import static ba.nexus.redirection.search.internal.service.SearchEndpointsTest.FLIGHT;
import static ba.nexus.redirection.search.internal.service.SearchEndpointsTest.INBOUND;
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
    assertRedirect(perform(mvc, get(SEARCH + "&from=LHR&to=JFK").cookie(new Cookie("NXIS", "1"))),
        "/travel/book/public/en_gb/flightList?onds=LHR-JFK_2027-03-01&ad=1&yad=0&ch=0&inf=0&cabin=M&flex=LOWEST&ond=1");
    assertRedirect(perform(mvc, get(FLIGHT + "&isDirect=true" + INBOUND)),
        "/travel/book/public/en_GB/processOffer?ond1=LHR-JFK_2027-03-01T08:25:00_BA117_M"
            + "&ond2=JFK-LHR_2027-03-10T18:30:00_BA112_J&ad=1&yad=0&ch=0&inf=0&flex=LOWEST");
  }
}
