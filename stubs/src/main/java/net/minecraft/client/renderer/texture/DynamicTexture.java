// Stand-in for the Minecraft client (not served by any registry): a texture backed by a NativeImage.
// There is no GPU here, so upload() has nothing to copy to: the image is the texture.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

import java.util.function.Supplier;

public final class DynamicTexture {
    private NativeImage pixels;

    public DynamicTexture(Supplier<String> label, NativeImage image) {
        this.pixels = image;
    }

    public NativeImage getPixels() {
        return pixels;
    }

    public void upload() {
    }

    public void close() {
        if (pixels != null) pixels.close();
        pixels = null;
    }
}
