/*
 * Flight search query that adds flight numbers, times, a direct flag and an inbound travel class
 * to the base criteria. SuperBuilder lets one builder set inherited and own fields together.
 */
package ba.nexus.redirection.search.internal.service.query;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

@Getter
@ToString
@NoArgsConstructor
@AllArgsConstructor
@SuperBuilder
public class NexusFlightSearchQuery extends NexusSearchQuery {
    private Boolean isDirect;
    private String outboundFlight;
    private String outboundTime;
    private String inboundFlight;
    private String inboundTime;
    private NexusTravelClass inboundTravelClass;
}
