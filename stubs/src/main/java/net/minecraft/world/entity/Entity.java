// Stand-in for the Minecraft client (not served by any registry): an entity's position and yaw.
package net.minecraft.world.entity;

public class Entity {
    private double x;
    private double y;
    private double z;
    private float yRot;

    public void setPos(double x, double y, double z) {
        // The real setPos also updates the bounding box; here only the three values change.
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public double getX() {
        return x;
    }

    public double getZ() {
        return z;
    }

    public int getBlockX() {
        return (int) Math.floor(x);
    }

    public int getBlockY() {
        return (int) Math.floor(y);
    }

    public int getBlockZ() {
        return (int) Math.floor(z);
    }

    /** Yaw in degrees; 0 faces +z (south), 90 faces -x (west). */
    public float getYRot() {
        return yRot;
    }
}
