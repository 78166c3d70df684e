package com.lorrivel.map.compat;

import com.lorrivel.map.MapCanvas;

import net.minecraft.class_10799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

import org.joml.Matrix3x2fStack;

/** {@link MapCanvas} over the game's GUI graphics. */
public final class MapCanvasImpl implements MapCanvas {

    private final class_332 g;
    private final class_327 font;

    public MapCanvasImpl(class_332 g) {
        this.g = g;
        // Font taken once, when the canvas is built.
        this.font = class_310.method_1551().field_1772;
    }

    @Override
    public void fill(int x1, int y1, int x2, int y2, int argb) {
        g.method_25294(x1, y1, x2, y2, argb);
    }

    @Override
    public void blitMap(class_2960 texture, int x, int y, int drawW, int drawH, int srcW, int srcH) {
        // Stack-scale the 1:1 blit from srcW×srcH to drawW×drawH.
        Matrix3x2fStack pose = g.method_51448();
        // Push/pop confines the scale to this blit. Translating before scaling keeps x and y in
        // screen units.
        pose.pushMatrix();
        pose.translate(x, y);
        // Example: a 65-texel texture drawn over 260 px scales by 4.
        pose.scale((float) drawW / srcW, (float) drawH / srcH);
        g.method_25290(class_10799.field_56883, texture, 0, 0, 0f, 0f, srcW, srcH, srcW, srcH);
        pose.popMatrix();
    }

    @Override
    public void text(String s, int x, int y, int argb) {
        g.method_25303(font, s, x, y, argb);
    }

    @Override
    public void textCentered(String s, int centerX, int y, int argb) {
        // Integer halving puts odd-width text half a pixel left of centre.
        g.method_25303(font, s, centerX - font.method_1727(s) / 2, y, argb);
    }

    @Override
    public void enableScissor(int x1, int y1, int x2, int y2) {
        g.method_44379(x1, y1, x2, y2);
    }

    @Override
    public void disableScissor() {
        g.method_44380();
    }

    @Override
    public int screenWidth() {
        return class_310.method_1551().method_22683().method_4486();
    }

    @Override
    public int screenHeight() {
        return class_310.method_1551().method_22683().method_4502();
    }

    @Override
    public int textWidth(String s) {
        return font.method_1727(s);
    }
}
