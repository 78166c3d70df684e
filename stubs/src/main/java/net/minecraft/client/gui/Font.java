// Stand-in for the Minecraft client (not served by any registry): the GUI font, with a fixed advance of 6 px
// per character (5 px glyph and 1 px spacing).
package net.minecraft.client.gui;

public final class Font {
    public int width(String text) {
        return text.length() * 6;
    }
}
