// Stand-in for the Minecraft client (not served by any registry): a mouse button event at a screen position.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button) {}
