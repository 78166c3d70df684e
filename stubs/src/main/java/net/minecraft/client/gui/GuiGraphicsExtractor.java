// Stand-in for the Minecraft client (not served by any registry): GUI drawing. Nothing is rendered: each call is
// recorded as one readable line in screen coordinates, for its caller to read.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;
import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public final class GuiGraphicsExtractor {
    private final List<String> lines = new ArrayList<>();
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);

    /** The recorded calls, in order. */
    public List<String> lines() {
        return lines;
    }

    public Matrix3x2fStack pose() {
        return pose;
    }

    public void fill(int x1, int y1, int x2, int y2, int argb) {
        // Unlike blit, fill and text record raw coordinates without the pose; the real GUI draws
        // fills and text through the pose as well.
        lines.add(String.format("fill %d,%d %d,%d #%08X", x1, y1, x2, y2, argb));
    }

    /** Draws a width x height region of the texture at (x, y), through the pose matrix. */
    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v,
                     int width, int height, int textureWidth, int textureHeight) {
        Vector2f a = pose.transformPosition(x, y, new Vector2f());
        Vector2f b = pose.transformPosition(x + width, y + height, new Vector2f());
        lines.add(String.format("blit %s %d,%d %d,%d (%dx%d texels)", texture,
                Math.round(a.x), Math.round(a.y), Math.round(b.x), Math.round(b.y), textureWidth, textureHeight));
    }

    public void text(Font font, String text, int x, int y, int argb) {
        lines.add(String.format("text \"%s\" %d,%d #%08X", text, x, y, argb));
    }

    public void enableScissor(int x1, int y1, int x2, int y2) {
        lines.add(String.format("scissor %d,%d %d,%d", x1, y1, x2, y2));
    }

    public void disableScissor() {
        lines.add("scissor off");
    }
}
