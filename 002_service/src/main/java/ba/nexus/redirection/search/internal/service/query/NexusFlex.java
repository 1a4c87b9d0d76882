/*
 * Flex fare options. Each constant's toString returns the exact string SearchQueryMapper.mapFlex
 * matches, case-sensitively, to produce it.
 */
package ba.nexus.redirection.search.internal.service.query;

public enum NexusFlex {
    ALL_FARES("allfares"),
    FLEXIBLE("Flexible"),
    UNRECOGNIZED("Unrecognized");

    private final String flexFare;

    NexusFlex(String flexFare) {
        this.flexFare = flexFare;
    }

    @Override
    public String toString() {
        return flexFare;
    }
}
