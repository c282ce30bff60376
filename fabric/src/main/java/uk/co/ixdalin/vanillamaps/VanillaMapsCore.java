/*
 * Creates one custom maps module when the core is built and returns that same instance on every
 * call.
 */
package uk.co.ixdalin.vanillamaps;

import uk.co.ixdalin.vanillamaps.feature.custommaps.CustomMapsModule;

/**
 * Holds the mod's feature modules.
 */
public class VanillaMapsCore {
    private final CustomMapsModule customMapsModule = new CustomMapsModule();

    public CustomMapsModule getCustomMapsModule() {
        return customMapsModule;
    }
}
