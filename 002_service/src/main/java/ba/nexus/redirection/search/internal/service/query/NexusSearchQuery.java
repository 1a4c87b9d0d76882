/*
 * Search criteria built by SearchQueryMapper through the Lombok SuperBuilder and read through
 * getters, with no setters. It holds passenger counts, the outbound and return dates, outbound and
 * inbound airports, travel class and flex option.
 */
package ba.nexus.redirection.search.internal.service.query;

import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

@Getter
@ToString
@NoArgsConstructor
@SuperBuilder
@AllArgsConstructor
public class NexusSearchQuery {
    /**
     * Counts are primitive, so an unset count reads as 0 while the unset object fields stay null.
     */
    private int adults;
    private int youngAdults;
    private int children;
    private int infants;
    private LocalDate departDate;
    private LocalDate returnDate;
    private String outFrom;
    private String outTo;
    private NexusTravelClass travelClass;
    private NexusFlex flex;
    private String inFrom;
    private String inTo;
}
