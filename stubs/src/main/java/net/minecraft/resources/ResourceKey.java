// Stand-in for the Minecraft client (not served by any registry): a typed key, compared by value.
package net.minecraft.resources;

public record ResourceKey<T>(Identifier identifier) {}
