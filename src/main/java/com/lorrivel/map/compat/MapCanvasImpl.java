/*
 * Adapts the map's drawing interface to the game's GUI graphics by forwarding fills, text,
 * scissoring and textures to the graphics object given at construction. Text centring, scaled
 * texture blits and screen size are worked out here.
 */
package com.lorrivel.map.compat;

import com.lorrivel.map.MapCanvas;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

import org.joml.Matrix3x2fStack;

/** {@link MapCanvas} over the game's GUI graphics. */
public final class MapCanvasImpl implements MapCanvas {

    private final GuiGraphicsExtractor g;
    private final Font font;

    public MapCanvasImpl(GuiGraphicsExtractor g) {
        this.g = g;
        // The font is read once, so measuring and drawing always use the same font.
        this.font = Minecraft.getInstance().font;
    }

    @Override
    public void fill(int x1, int y1, int x2, int y2, int argb) {
        g.fill(x1, y1, x2, y2, argb);
    }

    @Override
    public void blitMap(Identifier texture, int x, int y, int drawW, int drawH, int srcW, int srcH) {
        // Stack-scale the 1:1 blit from srcW×srcH to drawW×drawH.
        Matrix3x2fStack pose = g.pose();
        pose.pushMatrix();
        pose.translate(x, y);
        // With srcW 128 and drawW 256 the scale is 2, so each texel covers two GUI pixels.
        pose.scale((float) drawW / srcW, (float) drawH / srcH);
        // Drawn at the origin because the translate has already placed it, with the region and
        // texture size both srcW×srcH.
        g.blit(RenderPipelines.GUI_TEXTURED, texture, 0, 0, 0f, 0f, srcW, srcH, srcW, srcH);
        pose.popMatrix();
    }

    @Override
    public void text(String s, int x, int y, int argb) {
        g.text(font, s, x, y, argb);
    }

    @Override
    public void textCentered(String s, int centerX, int y, int argb) {
        // With width 31 and centerX 100, x is 100 - 15 = 85, because the integer division rounds
        // the half-width down.
        g.text(font, s, centerX - font.width(s) / 2, y, argb);
    }

    @Override
    public void enableScissor(int x1, int y1, int x2, int y2) {
        g.enableScissor(x1, y1, x2, y2);
    }

    @Override
    public void disableScissor() {
        g.disableScissor();
    }

    @Override
    public int screenWidth() {
        // Scaled size matches the coordinates used by fill and text.
        return Minecraft.getInstance().getWindow().getGuiScaledWidth();
    }

    @Override
    public int screenHeight() {
        return Minecraft.getInstance().getWindow().getGuiScaledHeight();
    }

    @Override
    public int textWidth(String s) {
        return font.width(s);
    }
}
