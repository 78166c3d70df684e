package com.lorrivel.map;

/** Version-specific map glue. */
public interface MapPlatform {
    /** Draw the corner minimap on the HUD (independent of the world map). */
    void registerMinimapHud();

    /** Open the full-screen world map. */
    void openWorldMap();
}
