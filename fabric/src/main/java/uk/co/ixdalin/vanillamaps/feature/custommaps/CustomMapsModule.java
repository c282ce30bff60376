package uk.co.ixdalin.vanillamaps.feature.custommaps;

/**
 * The custom maps feature: drawing on filled maps.
 */
public class CustomMapsModule {
    /**
     * Callers share this one instance, so the server set on it reaches both draw and save.
     */
    private final MapCommandLogic mapCommandLogic = new MapCommandLogic();

    public MapCommandLogic getMapCommandLogic() {
        return mapCommandLogic;
    }
}
