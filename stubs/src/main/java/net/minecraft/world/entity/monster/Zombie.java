// Stand-in for the Minecraft client (not served by any registry): a hostile mob.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.Entity;

public final class Zombie extends Entity implements Enemy {
}
