// Stand-in for the Minecraft client (not served by any registry): a named render pipeline (no renderer here).
package com.mojang.blaze3d.pipeline;

/**
 * Holds only a name, whereas Minecraft's RenderPipeline also carries its shaders and render state.
 */
public record RenderPipeline(String name) {}
