package com.lorrivel.map;

import net.minecraft.resources.Identifier;

/**
 * Drawing surface abstraction the map renderers draw through, implemented per
 * game version.
 */
public interface MapCanvas {
    /**
     * Fills the rectangle between corners (x1, y1) and (x2, y2) with an ARGB colour.
     */
    void fill(int x1, int y1, int x2, int y2, int argb);

    /** Draws the given texture scaled to {@code width x height} at {@code (x, y)}. */
    void blitMap(Identifier texture, int x, int y, int width, int height, int textureWidth, int textureHeight);

    void text(String text, int x, int y, int color);

    void textCentered(String text, int centerX, int y, int color);

    /**
     * Must be paired with disableScissor; the minimap draws its overlays between the two calls.
     */
    void enableScissor(int x1, int y1, int x2, int y2);

    void disableScissor();

    int screenWidth();

    int screenHeight();

    int textWidth(String text);
}
