/*
 * Fixed reason texts that are returned inside an EligibilityResult to explain why a request was
 * not sent to Nexus; FlightEligibilityService returns the indirect-flight and travel-class
 * reasons.
 */
package ba.nexus.redirection.search.internal.service.eligibility;

public final class EligibilityReasons {
    /**
     * Each value is a plain uppercase sentence, so changing one changes the reason text a caller
     * receives.
     */
    public static final String INDIRECT_FLIGHTS_NOT_SUPPORTED = "INDIRECT FLIGHTS NOT SUPPORTED";
    public static final String UNSUPPORTED_ROUTE = "ROUTE IS NOT SUPPORTED";
    public static final String ROUTE_IS_NOT_ACTIVE = "FLIGHT IS BEFORE ROUTE IS ACTIVE";
    public static final String ROUTE_IS_NOT_ON_SALE = "ROUTE IS NOT ON SALE";
    public static final String UNSUPPORTED_NUMBER_OF_PASSENGERS = "ROUTE DOES NOT SUPPORT REQUESTED NUMBER OF PASSENGERS";
    public static final String UNSUPPORTED_NUMBER_OF_ADULTS = "ROUTE DOES NOT SUPPORT REQUESTED NUMBER OF ADULTS";
    public static final String UNSUPPORTED_NUMBER_OF_YOUNG_ADULTS = "ROUTE DOES NOT SUPPORT REQUESTED NUMBER OF YOUNG ADULTS";
    public static final String UNSUPPORTED_NUMBER_OF_CHILDREN = "ROUTE DOES NOT SUPPORT REQUESTED NUMBER OF CHILDREN";
    public static final String UNSUPPORTED_NUMBER_OF_INFANTS = "ROUTE DOES NOT SUPPORT REQUESTED NUMBER OF INFANTS";
    public static final String UNSUPPORTED_TRAVEL_CLASS = "ROUTE DOES NOT SUPPORT REQUESTED TRAVEL CLASS";
    public static final String UNSUPPORTED_LOCALE = "ROUTE DOES NOT SUPPORT REQUESTED LOCALE";
    public static final String UNSUPPORTED_FLEX = "ROUTE DOES NOT SUPPORT REQUESTED FLEX";
    public static final String CONTROL_PERCENTAGE = "REQUEST FELL OUT OF PERCENTAGE THRESHOLD";
    public static final String IN_CONTROL_GROUP = "IN CONTROL GROUP";
    public static final String FORCE_ROUTE_CLASSIC = "FORCE ROUTE TO CLASSIC";


    /**
     * The private constructor keeps this holder of constants from being instantiated.
     */
    private EligibilityReasons() {
    }
}
