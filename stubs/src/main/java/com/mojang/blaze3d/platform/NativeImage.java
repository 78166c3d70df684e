// Stand-in for the Minecraft client (not served by any registry): an image in memory, pixels in ABGR.
package com.mojang.blaze3d.platform;

public final class NativeImage {
    private final int width;
    private int[] pixels;

    public NativeImage(int width, int height, boolean useCalloc) {
        this.width = width;
        this.pixels = new int[width * height];
    }

    public void setPixelABGR(int x, int y, int abgr) {
        pixels[y * width + x] = abgr;
    }

    public int getPixelABGR(int x, int y) {
        // No per-axis bounds check here, so an x past the width reads into the next row;
        // Minecraft's NativeImage throws instead.
        return pixels[y * width + x];
    }

    /** Frees the pixels; the image is unusable afterwards. */
    public void close() {
        pixels = null;
    }
}
