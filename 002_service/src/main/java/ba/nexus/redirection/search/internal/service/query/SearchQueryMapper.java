/*
 * Converts raw search parameters into NexusSearchQuery or NexusFlightSearchQuery through a
 * MapStruct implementation generated as a Spring bean. Parameters are copied to fields of the same
 * name except where a mapping renames them. Travel-class and flex strings pass through the named
 * conversion methods to become enums. A null string stays null. An unrecognised value becomes
 * UNKNOWN or UNRECOGNIZED rather than causing a failure.
 */
package ba.nexus.redirection.search.internal.service.query;

import java.time.LocalDate;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.Named;

@Mapper(componentModel = "spring")
public interface SearchQueryMapper {

    /**
     * The route search renames from and to into outFrom and outTo. No parameter matches inFrom or
     * inTo, so they are left unset.
     */
    @Mappings({
            @Mapping(source = "travelClass", target = "travelClass", qualifiedByName = "mapTravelClass"),
            @Mapping(source = "flex", target = "flex", qualifiedByName = "mapFlex"),
            @Mapping(target = "outFrom", source = "from"),
            @Mapping(target = "outTo",  source = "to")

    })
    NexusSearchQuery map(
            Integer adults,
            LocalDate departDate,
            String from,
            String to,
            String travelClass,
            Integer youngAdults,
            Integer children,
            Integer infants,
            LocalDate returnDate,
            String flex);

    /**
     * The flight search stores the outbound class and date in the base query's travelClass and
     * departDate, and the inbound date in returnDate. The locale parameter matches no field of the
     * query and is not carried over.
     */
    @Mappings({
            @Mapping(source = "outboundTravelClass", target = "travelClass", qualifiedByName = "mapTravelClass"),
            @Mapping(source = "outboundDate", target = "departDate"),
            @Mapping(target = "outFrom", source = "from"),
            @Mapping(target = "outTo",  source = "to"),
            @Mapping(source = "inboundTravelClass", target = "inboundTravelClass", qualifiedByName = "mapTravelClass"),
            @Mapping(source = "inboundDate", target = "returnDate"),
            @Mapping(source = "flex", target = "flex", qualifiedByName = "mapFlex")
    })
    NexusFlightSearchQuery map(
            Integer adults,
            String flex,
            String locale,
            String from,
            String to,
            Boolean isDirect,
            String outboundFlight,
            LocalDate outboundDate,
            String outboundTime,
            String outboundTravelClass,
            Integer youngAdults,
            Integer children,
            Integer infants,
            String inboundFlight,
            LocalDate inboundDate,
            String inboundTime,
            String inboundTravelClass
    );

    @Named("mapTravelClass")
    default NexusTravelClass mapTravelClass(String travelClass) {
        if (travelClass == null) {
            return null;
        }
        NexusTravelClass ntc;
        // Upper-casing makes the match case-insensitive, so "economy" gives ECONOMY. "Premium
        // Economy" needs its single space, while "premium_economy" gives UNKNOWN.
        switch (travelClass.toUpperCase()) {
            case "ECONOMY":
                ntc =  NexusTravelClass.ECONOMY;
                break;
            case "PREMIUM ECONOMY":
                ntc =  NexusTravelClass.PREMIUM_ECONOMY;
                break;
            case "BUSINESS":
                ntc =  NexusTravelClass.BUSINESS;
                break;
            case "FIRST":
                ntc =  NexusTravelClass.FIRST;
                break;
            default:
                ntc =  NexusTravelClass.UNKNOWN;
                break;
        }
        return ntc;
    }

    @Named("mapFlex")
    default NexusFlex mapFlex(String flex) {
        if (flex == null) {
            return null;
        }
        NexusFlex result;

        // Unlike travel class, the match is case-sensitive: "allfares" gives ALL_FARES, but
        // "AllFares" gives UNRECOGNIZED.
        switch (flex) {
            case "allfares":
                result =  NexusFlex.ALL_FARES;
                break;
            case "Flexible":
                result =  NexusFlex.FLEXIBLE;
                break;
            default:
                result =  NexusFlex.UNRECOGNIZED;
                break;
        }
        return result;
    }
}
