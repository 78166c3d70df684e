// Example host, not part of the addon: plays the client that loads the addon, on the stand-ins of
// stubs/, and runs each of its jobs once, printing what the addon computed.
package example;

import com.lorrivel.map.ChunkColorCache;
import com.lorrivel.map.MapAddon;
import com.lorrivel.mod.addon.AddonCategory;
import com.lorrivel.mod.addon.AddonContext;
import com.lorrivel.mod.addon.AddonModule;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import org.lwjgl.glfw.GLFW;

public final class HostExample {
    private static final Minecraft MC = Minecraft.getInstance();

    public static void main(String[] args) throws Exception {
        // 1. A world of 4 x 4 chunks: grass at Y 63, a pond 6 deep, a stone hill; the player in
        // the middle with a cow, a zombie, another player and a dropped item nearby.
        ClientLevel level = new ClientLevel(Level.OVERWORLD);
        BlockState grass = new BlockState(MapColor.GRASS, false);
        BlockState stone = new BlockState(MapColor.STONE, false);
        BlockState water = new BlockState(MapColor.WATER, true);
        for (int x = -32; x < 32; x++) {
            for (int z = -32; z < 32; z++) {
                level.setBlock(new BlockPos(x, 63, z), grass);
                if (x >= 6 && x < 14 && z >= -14 && z < -6) {
                    for (int y = 58; y <= 63; y++) level.setBlock(new BlockPos(x, y, z), water);
                }
                int hill = 8 - Math.max(Math.abs(x + 14), Math.abs(z - 12));
                for (int y = 64; y < 64 + hill; y++) level.setBlock(new BlockPos(x, y, z), stone);
            }
        }
        LocalPlayer player = new LocalPlayer();
        player.setPos(0.5, 64, 0.5);
        player.setYRot(45);
        MC.level = level;
        MC.player = player;
        level.addEntity(player);
        level.addEntity(at(new Animal(), 10, 4));
        level.addEntity(at(new Zombie(), -6, -9));
        level.addEntity(at(new Player(), 3, 14));
        level.addEntity(at(new ItemEntity(), -4, 2));

        // 2. The client loads the addon.
        AddonContext context = new AddonContext();
        new MapAddon().build(context);
        AddonCategory map = context.category("map", "Map");
        System.out.println("== " + map.name() + " modules");
        for (AddonModule m : map.modules()) {
            String key = m.keybind() < 0 ? "-" : String.valueOf((char) m.keybind());
            System.out.println(m.name() + "  key " + key + (m.isEnabled() ? "  (on)" : ""));
        }

        // 3. Minimap and radar on; ticks until every loaded chunk is scanned.
        map.module("minimap").setEnabled(true);
        map.module("entity_radar").setEnabled(true);
        int ticks = 0;
        while (!scanned()) {
            MC.tick();
            ticks++;
        }
        System.out.println("== terrain scanned in " + ticks + " ticks");

        // 4. B: a waypoint here.
        context.pressKey(GLFW.GLFW_KEY_B);
        MC.tick();

        // 5. The HUD.
        System.out.println("== HUD");
        MC.renderFrame().lines().forEach(System.out::println);

        // 6. M: the world map; zoom in, pan, right-click an empty spot and then the new waypoint.
        context.pressKey(GLFW.GLFW_KEY_M);
        MC.tick();
        MC.screen.mouseScrolled(0, 0, 0, 1);
        MC.screen.mouseDragged(new MouseButtonEvent(400, 200, 0), 12, -6);
        MouseButtonEvent click = new MouseButtonEvent(300, 150, 1);
        System.out.println("== right-click adds: " + MC.screen.mouseClicked(click, false)
                + ", again removes: " + MC.screen.mouseClicked(click, false));
        System.out.println("== world map");
        MC.renderFrame().lines().forEach(System.out::println);

        // 7. Death: a death point, saved with the B waypoint.
        player.setHealth(0);
        MC.tick();
        Path file = FabricLoader.getInstance().getConfigDir().resolve("cipher_minimap/waypoints/singleplayer.json");
        System.out.println("== " + file);
        System.out.println(Files.readString(file));
    }

    private static Entity at(Entity e, double dx, double dz) {
        e.setPos(MC.player.getX() + dx, 64, MC.player.getZ() + dz);
        return e;
    }

    private static boolean scanned() {
        for (int cx = -2; cx < 2; cx++) {
            for (int cz = -2; cz < 2; cz++) {
                if (ChunkColorCache.get().colorAt(cx << 4, cz << 4) == 0) return false;
            }
        }
        return true;
    }
}
