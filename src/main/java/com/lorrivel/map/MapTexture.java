package com.lorrivel.map;

import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.Identifier;

/**
 * One dynamic texture rebuilt from an ARGB raster.
 *
 * <p>The background work (colour collection in {@link ChunkColorCache})
 * produces ARGB; this class writes it into the texture and uploads it, and
 * the renderer just blits {@link #id}.
 */
public final class MapTexture {

    private final Identifier id;
    private DynamicTexture texture;
    /**
     * -1 never equals a real size, so the first update always allocates.
     */
    private int width = -1;
    private int height = -1;

    public MapTexture(String path) {
        this.id = Identifier.fromNamespaceAndPath("cipher_minimap", path);
    }

    public Identifier id() {
        return id;
    }

    /**
     * Writes {@code argb} ({@code w*h}, top-left origin) into the texture,
     * (re)allocating the backing image when the size changed, and uploads.
     * Callers guard with their own change detection.
     */
    public void update(int[] argb, int w, int h) {
        Minecraft mc = Minecraft.getInstance();
        if (texture == null || width != w || height != h) {
            if (texture != null) {
                // Release failures are swallowed so a resize can still allocate the new texture.
                try {
                    texture.close();
                } catch (Throwable ignored) {
                    // best-effort release of the old texture
                }
            }
            NativeImage image = new NativeImage(w, h, false);
            texture = new DynamicTexture(() -> "cipher_map", image);
            // Re-registering under the same id keeps id() valid across resizes.
            mc.getTextureManager().register(id, texture);
            width = w;
            height = h;
        }
        NativeImage image = texture.getPixels();
        // Without a backing image there is nothing to write or upload.
        if (image == null) {
            return;
        }
        for (int y = 0; y < h; y++) {
            int row = y * w;
            for (int x = 0; x < w; x++) {
                // argb must hold at least w*h entries, row-major from the top-left.
                int c = argb[row + x];
                int a = (c >>> 24) & 0xFF;
                int r = (c >> 16) & 0xFF;
                int g = (c >> 8) & 0xFF;
                int b = c & 0xFF;
                // NativeImage stores ABGR.
                image.setPixelABGR(x, y, (a << 24) | (b << 16) | (g << 8) | r);
            }
        }
        texture.upload();
    }

    /** True once a texture exists and can be blitted. */
    public boolean ready() {
        return texture != null;
    }
}
