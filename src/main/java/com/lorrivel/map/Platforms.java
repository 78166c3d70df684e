/*
 * Lazily instantiates one MapPlatform from a fixed class name through its no-argument constructor
 * and caches it for later calls; any failure becomes an IllegalStateException.
 */
package com.lorrivel.map;

/**
 * Loads the version-specific MapPlatform implementation by reflection, once.
 */
public final class Platforms {
    private static MapPlatform instance;

    private Platforms() {}

    public static MapPlatform get() {
        if (instance == null) {
            try {
                instance = (MapPlatform) Class.forName("com.lorrivel.map.compat.MapPlatformImpl")
                        .getDeclaredConstructor().newInstance();
            } catch (Throwable t) {
                // Catching Throwable also turns linkage errors into this exception.
                throw new IllegalStateException("Cipher Mini & World Map: no MapPlatform for this Minecraft version", t);
            }
        }
        return instance;
    }
}
