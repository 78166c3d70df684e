// Stand-in for the Minecraft client (not served by any registry): frame timing handed to HUD elements.
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ZERO = new DeltaTracker() {};
}
