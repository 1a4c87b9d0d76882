/*
 * Drives the search and flight-summary endpoints through MockMvc against the whole application and
 * checks the JSON verdict: either stay with Nexus, or redirect to a booking URL built from the
 * query. The static constants and helpers are shared with KillSwitchTest, and perform adds the
 * fixed x-request-id header that requests need. Other tests cover the error body for bad input,
 * the cookies that override routing, the Micrometer counters kept per outcome and reason, and the
 * security response headers.
 */
package ba.nexus.redirection.search.internal.service;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import ba.nexus.redirection.search.internal.service.api.model.ErrorItem;
import ba.nexus.redirection.search.internal.service.api.model.ErrorResponse;

import io.micrometer.core.instrument.Counter;
import io.micrometer.core.instrument.MeterRegistry;

import jakarta.servlet.http.Cookie;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/** The service's jobs over MockMvc, on the shipped route criteria, with the control group on. */
@SpringBootTest(properties = "ensighten.enabled=true")
@AutoConfigureMockMvc
class SearchEndpointsTest {

  /**
   * A well-formed UUID, because the header is converted to java.util.UUID and any other value gets
   * a 400.
   */
  static final String REQUEST_ID = "3f1c2a4e-1b2c-4d5e-8f90-123456789abc";
  /**
   * Leaves out from and to so that each test appends its own route, and has no returnDate, so onds
   * in the redirect holds a single leg.
   */
  static final String SEARCH = "/search?adults=1&departDate=2027-03-01&travelClass=economy&locale=en_GB";
  static final String FLIGHT = "/flight-summary?adults=1&locale=en_GB&from=LHR&to=JFK"
      + "&outboundFlight=BA117&outboundDate=2027-03-01&outboundTime=08:25:00&outboundTravelClass=economy";
  /**
   * Appended to FLIGHT to make a return trip, with a business inbound cabin against an economy
   * outbound one.
   */
  static final String INBOUND = "&inboundFlight=BA112&inboundDate=2027-03-10&inboundTime=18:30:00"
      + "&inboundTravelClass=business";
  /**
   * The redirect for a one-way LHR to JFK search with the SEARCH defaults: one adult and no other
   * passengers, economy shown as cabin=M, and flex LOWEST when no flex is sent.
   */
  static final String LHR_JFK_FLIGHT_LIST =
      "/travel/book/public/en_gb/flightList?onds=LHR-JFK_2027-03-01&ad=1&yad=0&ch=0&inf=0&cabin=M&flex=LOWEST&ond=1";
  /**
   * The redirect for FLIGHT plus INBOUND. Each leg joins route, date and time, flight number and
   * cabin letter, so the economy outbound ends in M and the business inbound in J. The locale
   * keeps its case here, while the flightList path lowercases it.
   */
  static final String LHR_JFK_RETURN_OFFER = "/travel/book/public/en_GB/processOffer?ond1=LHR-JFK_2027-03-01T08:25:00_BA117_M"
      + "&ond2=JFK-LHR_2027-03-10T18:30:00_BA112_J&ad=1&yad=0&ch=0&inf=0&flex=LOWEST";

  @Autowired MockMvc mvc;
  @Autowired MeterRegistry registry;

  /**
   * Static so that KillSwitchTest can pass its own MockMvc, while the instance overload below
   * supplies this test's mvc.
   */
  static ResultActions perform(MockMvc mvc, MockHttpServletRequestBuilder request) throws Exception {
    return mvc.perform(request.header("x-request-id", REQUEST_ID));
  }

  ResultActions perform(MockHttpServletRequestBuilder request) throws Exception {
    return perform(mvc, request);
  }

  /**
   * Both verdicts answer 200, so only the body tells them apart.
   */
  static void assertRedirect(ResultActions result, String url) throws Exception {
    result.andExpect(status().isOk())
        .andExpect(jsonPath("$.isNexus").value(false))
        .andExpect(jsonPath("$.redirect").value(true))
        .andExpect(jsonPath("$.redirectTo").value(url));
  }

  static void assertNexus(ResultActions result) throws Exception {
    result.andExpect(status().isOk())
        .andExpect(jsonPath("$.isNexus").value(true))
        .andExpect(jsonPath("$.redirect").value(false));
  }

  @Test
  void searchStaysWithNexusOnAnEligibleRouteAndRedirectsOtherwise() throws Exception {
    assertNexus(perform(get(SEARCH + "&from=LHR&to=JFK")));
    // LHR to MAD is not eligible under the shipped criteria, so it redirects. infants=1 comes
    // through as inf=1, and each passenger type not sent becomes 0.
    assertRedirect(perform(get(SEARCH + "&from=LHR&to=MAD&infants=1")),
        "/travel/book/public/en_gb/flightList?onds=LHR-MAD_2027-03-01&ad=1&yad=0&ch=0&inf=1&cabin=M&flex=LOWEST&ond=1");
    // A returnDate adds the reverse leg after a comma in onds, and flex=Flexible comes out
    // upper-cased as FLEXIBLE.
    assertRedirect(perform(get(SEARCH + "&from=LHR&to=CDG&returnDate=2027-03-10&children=2&flex=Flexible")),
        "/travel/book/public/en_gb/flightList?onds=LHR-CDG_2027-03-01,CDG-LHR_2027-03-10"
            + "&ad=1&yad=0&ch=2&inf=0&cabin=M&flex=FLEXIBLE&ond=1");
  }

  @Test
  void flightSummaryStaysWithNexusForAnEligibleDirectFlightAndRedirectsOtherwise() throws Exception {
    assertNexus(perform(get(FLIGHT + "&isDirect=true" + INBOUND)));
    // Only isDirect differs from the Nexus case above, so the indirect flag alone causes this
    // redirect.
    assertRedirect(perform(get(FLIGHT + "&isDirect=false" + INBOUND)), LHR_JFK_RETURN_OFFER);
    assertRedirect(perform(get(FLIGHT.replace("to=JFK", "to=MAD") + "&isDirect=true")),
        "/travel/book/public/en_GB/processOffer?ond1=LHR-MAD_2027-03-01T08:25:00_BA117_M&ad=1&yad=0&ch=0&inf=0&flex=LOWEST");
    // Inbound date and time sent without inboundFlight give a 400 with this description instead of
    // a redirect.
    assertError(perform(get(FLIGHT + "&isDirect=true&inboundDate=2027-03-10&inboundTime=18:30:00")),
        REQUEST_ID, "Inbound flight details invalid");
  }

  /**
   * Each bad request checked here yields exactly one item, with code BAD_REQUEST and an empty
   * validationFailures list.
   */
  static void assertError(ResultActions result, String requestId, String description) throws Exception {
    result.andExpect(status().isBadRequest())
        .andExpect(jsonPath("$.requestId").value(requestId))
        .andExpect(jsonPath("$.statusCode").value(400))
        .andExpect(jsonPath("$.errorItems.length()").value(1))
        .andExpect(jsonPath("$.errorItems[0].errorCode").value("BAD_REQUEST"))
        .andExpect(jsonPath("$.errorItems[0].description").value(description))
        .andExpect(jsonPath("$.errorItems[0].validationFailures").isEmpty());
  }

  @Test
  void badRequestsAnswerAnErrorResponse() throws Exception {
    // Sent without the header, the request still gets an error body whose requestId has the
    // 36-character UUID shape checked below.
    String body = mvc.perform(get(SEARCH + "&from=LHR&to=JFK"))
        .andExpect(jsonPath("$.errorItems[0].description").value("Missing mandatory header: x-request-id"))
        .andReturn().getResponse().getContentAsString();
    assertThat(body).containsPattern("\"requestId\":\"[0-9a-f-]{36}\"");
    assertError(mvc.perform(get(SEARCH + "&from=LHR&to=JFK").header("x-request-id", "nope")), "nope",
        "Header validation error: Method parameter 'x-request-id': Failed to convert value of type "
            + "'java.lang.String' to required type 'java.util.UUID'; Invalid UUID string: nope");
    // Dropping departDate from SEARCH reports it as a missing mandatory field.
    assertError(perform(get(SEARCH.replace("&departDate=2027-03-01", "") + "&from=LHR&to=JFK")), REQUEST_ID,
        "Missing mandatory field: departDate");
    // Airport codes must be three upper-case letters, so lower-case lhr fails the pattern.
    assertError(perform(get(SEARCH + "&from=lhr&to=JFK")), REQUEST_ID,
        "Field validation error searchRedirection.from: must match \"^[A-Z]{3}$\"");
    assertError(perform(get(SEARCH.replace("adults=1", "adults=one") + "&from=LHR&to=JFK")), REQUEST_ID,
        "Field validation error: Method parameter 'adults': Failed to convert value of type "
            + "'java.lang.String' to required type 'java.lang.Integer'; For input string: \"one\"");
    // A response built with no items still takes an added item, leaving exactly one.
    assertThat(ErrorResponse.builder().build().addErrorItemsItem(new ErrorItem()).getErrorItems()).hasSize(1);
  }

  @Test
  void cookiesForceTheRouteOrExcludeTheControlGroup() throws Exception {
    // NXIS=1 keeps even the ineligible LHR-MAD route with Nexus, and NXIS=2 sends the eligible
    // LHR-JFK route to a redirect.
    assertNexus(perform(get(SEARCH + "&from=LHR&to=MAD").cookie(new Cookie("NXIS", "1"))));
    assertRedirect(perform(get(SEARCH + "&from=LHR&to=JFK").cookie(new Cookie("NXIS", "2"))), LHR_JFK_FLIGHT_LIST);
    // JFK to LHR stays with Nexus without cookies. With baNxCg=1 it redirects while LHR-JFK still
    // stays, so that cookie's effect varies by route.
    assertNexus(perform(get(SEARCH + "&from=JFK&to=LHR")));
    assertNexus(perform(get(SEARCH + "&from=LHR&to=JFK").cookie(new Cookie("baNxCg", "1"))));
    assertRedirect(perform(get(SEARCH + "&from=JFK&to=LHR").cookie(new Cookie("baNxCg", "1"))),
        "/travel/book/public/en_gb/flightList?onds=JFK-LHR_2027-03-01&ad=1&yad=0&ch=0&inf=0&cabin=M&flex=LOWEST&ond=1");
  }

  /**
   * Gives 0 when no counter with that tag exists yet, so a before-and-after difference also works
   * on a fresh registry.
   */
  double count(String name, String tag, String value) {
    Counter counter = registry.find(name).tag(tag, value).counter();
    return counter == null ? 0 : counter.count();
  }

  @Test
  void outcomesAndReasonsAreCountedAndExposed() throws Exception {
    String outcome = "server.requests.search.internal.flight.isNexus";
    String reason = "server.requests.search.internal.flight.isNotNexus.reason";
    // Read before the request and compared as a difference, because other tests sharing the
    // application context may already have counted.
    double refused = count(outcome, "isNexus", "false");
    double indirect = count(reason, "reason", "INDIRECT FLIGHTS NOT SUPPORTED");

    perform(get(FLIGHT + "&isDirect=false"));

    assertThat(count(outcome, "isNexus", "false")).isEqualTo(refused + 1);
    assertThat(count(reason, "reason", "INDIRECT FLIGHTS NOT SUPPORTED")).isEqualTo(indirect + 1);
    // The reason meter is also served by the actuator metrics endpoint, where it carries an
    // application.name tag with the service's name.
    mvc.perform(get("/actuator/metrics/" + reason))
        .andExpect(status().isOk())
        .andExpect(jsonPath("$.availableTags[?(@.tag == 'application.name')].values[0]")
            .value("redirection-search-internal-service"));
  }

  @Test
  void responsesCarrySecurityHeaders() throws Exception {
    // Checked on an ordinary search response, so the headers are not limited to errors.
    perform(get(SEARCH + "&from=LHR&to=JFK"))
        .andExpect(header().string("Content-Security-Policy", "frame-ancestors 'none'"))
        .andExpect(header().string("X-Frame-Options", "DENY"));
  }
}
