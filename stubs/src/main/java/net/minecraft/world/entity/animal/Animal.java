// Stand-in for the Minecraft client (not served by any registry): a passive animal.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.Entity;

public class Animal extends Entity {
}
