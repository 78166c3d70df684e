// Stand-in for the Minecraft client (not served by any registry): a text component.
package net.minecraft.network.chat;

public record Component(String text) {
    public static Component literal(String text) {
        return new Component(text);
    }
}
