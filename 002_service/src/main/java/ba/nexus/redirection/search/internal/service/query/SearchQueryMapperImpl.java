/*
 * Turns loose request values into the query objects the search services consume: a route query,
 * and a flight query that adds leg-specific fields. Each map method returns null when every
 * argument is null and otherwise fills a builder field by field. Raw travel class and flex strings
 * pass through mapTravelClass and mapFlex before being stored. Passenger counts are set only when
 * present, while airports, dates and the other fields are copied even when null.
 */
package ba.nexus.redirection.search.internal.service.query;

import java.time.LocalDate;

import org.springframework.stereotype.Component;

@Component
public class SearchQueryMapperImpl implements SearchQueryMapper {

    @Override
    public NexusSearchQuery map(Integer adults, LocalDate departDate, String from, String to, String travelClass,
                                Integer youngAdults, Integer children, Integer infants, LocalDate returnDate,
                                String flex) {

        // Null comes back only when all ten arguments are null, so a single value such as flex
        // alone still yields a built query with every other field empty.
        if (adults == null && departDate == null && from == null && to == null && travelClass == null
                && youngAdults == null && children == null && infants == null && returnDate == null && flex == null) {
            return null;
        }

        NexusSearchQuery.NexusSearchQueryBuilder<?, ?> nexusSearchQuery = NexusSearchQuery.builder();

        // Counts are set only when given, so an absent count is left to the builder instead of
        // being set to null; the same guard applies to youngAdults, children and infants below.
        if (adults != null) {
            nexusSearchQuery.adults(adults);
        }
        // Dates and airports are copied as given, so a null here stays null in the built query.
        nexusSearchQuery.departDate(departDate);
        nexusSearchQuery.outFrom(from);
        nexusSearchQuery.outTo(to);
        nexusSearchQuery.travelClass(mapTravelClass(travelClass));
        if (youngAdults != null) {
            nexusSearchQuery.youngAdults(youngAdults);
        }
        if (children != null) {
            nexusSearchQuery.children(children);
        }
        if (infants != null) {
            nexusSearchQuery.infants(infants);
        }
        nexusSearchQuery.returnDate(returnDate);
        nexusSearchQuery.flex(mapFlex(flex));
        return nexusSearchQuery.build();
    }

    /**
     * Same all-null rule as the route variant, over seventeen arguments. The outbound date and
     * class are stored in departDate and travelClass and the inbound date in returnDate, the same
     * fields the route query uses, so code reading those fields sees both legs' dates.
     */
    @Override
    public NexusFlightSearchQuery map(Integer adults, String flex, String locale, String from, String to,
                                      Boolean isDirect, String outboundFlight, LocalDate outboundDate,
                                      String outboundTime, String outboundTravelClass, Integer youngAdults,
                                      Integer children, Integer infants, String inboundFlight, LocalDate inboundDate,
                                      String inboundTime, String inboundTravelClass) {

        if (adults == null && flex == null && locale == null && from == null && to == null && isDirect == null
                && outboundFlight == null && outboundDate == null && outboundTime == null
                && outboundTravelClass == null && youngAdults == null && children == null && infants == null
                && inboundFlight == null && inboundDate == null && inboundTime == null
                && inboundTravelClass == null) {
            return null;
        }

        NexusFlightSearchQuery.NexusFlightSearchQueryBuilder<?, ?> nexusFlightSearchQuery = NexusFlightSearchQuery
                .builder();

        if (adults != null) {
            nexusFlightSearchQuery.adults(adults);
        }
        nexusFlightSearchQuery.flex(mapFlex(flex));
        nexusFlightSearchQuery.outFrom(from);
        nexusFlightSearchQuery.outTo(to);
        nexusFlightSearchQuery.isDirect(isDirect);
        nexusFlightSearchQuery.outboundFlight(outboundFlight);
        nexusFlightSearchQuery.departDate(outboundDate);
        nexusFlightSearchQuery.outboundTime(outboundTime);
        // Outbound and inbound cabins are mapped separately, so the two legs can carry different
        // classes.
        nexusFlightSearchQuery.travelClass(mapTravelClass(outboundTravelClass));
        if (youngAdults != null) {
            nexusFlightSearchQuery.youngAdults(youngAdults);
        }
        if (children != null) {
            nexusFlightSearchQuery.children(children);
        }
        if (infants != null) {
            nexusFlightSearchQuery.infants(infants);
        }
        nexusFlightSearchQuery.inboundFlight(inboundFlight);
        nexusFlightSearchQuery.returnDate(inboundDate);
        nexusFlightSearchQuery.inboundTime(inboundTime);
        nexusFlightSearchQuery.inboundTravelClass(mapTravelClass(inboundTravelClass));

        return nexusFlightSearchQuery.build();
    }
}
