// Stand-in for the Minecraft client (not served by any registry): the mark of a hostile mob.
package net.minecraft.world.entity.monster;

public interface Enemy {
}
