/*
 * Holds one route's eligibility rules as read from JSON. Jackson creates instances through the
 * private no-argument constructor and fills the annotated fields directly, while code builds them
 * through the Lombok builder and reads them through the generated getters.
 */
package ba.nexus.redirection.search.internal.service.eligibility;

import ba.nexus.redirection.search.internal.service.query.NexusFlex;
import ba.nexus.redirection.search.internal.service.query.NexusTravelClass;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.time.LocalDate;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Getter
@Builder
@NoArgsConstructor(access = AccessLevel.PRIVATE)
@AllArgsConstructor(access = AccessLevel.PRIVATE)
public class EligibilityCriteria {
    @JsonProperty
    private boolean isSupportedRoute;

    @JsonProperty
    private boolean supportsOneWayJourney;

    @JsonProperty
    public boolean isDynamicPricing;

    /**
     * Dates are read and written as strings in year-month-day form with a four-digit year and
     * two-digit month and day.
     */
    @JsonProperty
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd")
    private LocalDate earliestDepartureDate;

    @JsonProperty
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd")
    private LocalDate onSaleDate;

    /**
     * The limits are Integer rather than int, so a limit missing from the JSON stays null instead
     * of becoming zero.
     */
    @JsonProperty
    private Integer maxPassengers;

    @JsonProperty
    private Integer maxAdults;

    @JsonProperty
    private Integer maxYoungAdults;

    @JsonProperty
    private Integer maxInfants;

    @JsonProperty
    private Integer maxChildren;

    @JsonProperty
    @JsonFormat(shape = JsonFormat.Shape.ARRAY)
    private NexusTravelClass[] supportedTravelClasses;

    @JsonProperty
    private String[] supportedLocales;

    @JsonProperty
    @JsonFormat(shape = JsonFormat.Shape.ARRAY)
    private NexusFlex[] supportedFlex;

    @JsonProperty
    private Integer acceptancePercentage;
}
