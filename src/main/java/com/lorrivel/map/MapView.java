package com.lorrivel.map;

/** Interactive world-map view state. */
public final class MapView {
    public double centerX;
    public double centerZ;
    /** Screen pixels per sampled column (4 to 16). */
    public int cellPx = 4;
    /** Columns per sample (power of two, up to 64). */
    public int step = 1;
    private boolean initialised;

    /**
     * Only the first call sets the centre; later opens keep the remembered position.
     */
    public void ensureCentered(double x, double z) {
        if (!initialised) {
            centerX = x;
            centerZ = z;
            initialised = true;
        }
    }

    public void recenter(double x, double z) {
        centerX = x;
        centerZ = z;
    }

    /** Drag pan: screen pixels to world columns under the current zoom. */
    public void pan(double dxPixels, double dzPixels) {
        // Converts pixels to columns: step 4 with cellPx 8 turns a 16 px drag into 8 columns. The
        // minus makes the map follow the cursor.
        centerX -= dxPixels * step / cellPx;
        centerZ -= dzPixels * step / cellPx;
    }

    /** Wheel zoom; up zooms in. */
    public void zoom(double dir) {
        // Zooming in first halves step down to 1, then widens cellPx by 2 up to 16. Zooming out
        // reverses that order, so cellPx stays even within 4..16 and step stays a power of two
        // within 1..64.
        if (dir > 0) {
            if (step > 1) {
                step /= 2;            // fewer skips: more detail
            } else if (cellPx < 16) {
                cellPx += 2;
            }
        } else {
            if (cellPx > 4) {
                cellPx -= 2;
            } else if (step < 64) {
                step *= 2;            // more skips: wider view
            }
        }
    }
}
