// Stand-in for the Minecraft client (not served by any registry): map colours and their shades.
package net.minecraft.world.level.material;

public final class MapColor {
    public static final MapColor NONE = new MapColor(0);
    public static final MapColor GRASS = new MapColor(0x7FB238);
    public static final MapColor STONE = new MapColor(0x707070);
    public static final MapColor WATER = new MapColor(0x4040FF);

    /** RGB; 0 for no colour. */
    public final int col;

    public MapColor(int col) {
        this.col = col;
    }

    /** Opaque ARGB with each channel scaled by the brightness. */
    public int calculateARGBColor(Brightness brightness) {
        // NONE comes out opaque black here, since col 0 gives r, g and b of 0 and so 0xFF000000;
        // the real MapColor returns 0, fully transparent, for NONE.
        int m = brightness.modifier;
        int r = (col >> 16 & 0xFF) * m / 255;
        int g = (col >> 8 & 0xFF) * m / 255;
        int b = (col & 0xFF) * m / 255;
        return 0xFF000000 | r << 16 | g << 8 | b;
    }

    public enum Brightness {
        LOW(180),
        NORMAL(220),
        HIGH(255),
        LOWEST(135);

        /** Channel scale out of 255. */
        public final int modifier;

        Brightness(int modifier) {
            this.modifier = modifier;
        }
    }
}
