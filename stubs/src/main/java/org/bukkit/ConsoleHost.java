// Stand-in for a game server's console: a server in the working folder with world "world" and player
// Steve, the plug-in loaded from plugin.yml, then one command a line from standard input as Steve.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import net.kyori.adventure.text.Component;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.inventory.PrepareAnvilEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.CraftingRecipe;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;

public class ConsoleHost {
    static final String USAGE = "usage: tick N | gamemode creative|survival | sneak on|off | world NAME"
            + " | set X Y Z MATERIAL | show X Y Z | hold MATERIAL [COUNT] | hand | craft ROW ROW ROW"
            + " | click X Y Z [FACE] | place X Y Z | break X Y Z | anvil MATERIAL COUNT [NEWNAME]"
            + " | physics X Y Z | explode X Y Z R | piston X Y Z | stop";

    final Server server = new Server(new File("."));
    final Player player = new Player("Steve");
    final PlayerInventory inventory = player.getInventory();
    World world = server.createWorld("world");

    public static void main(String[] args) throws Exception {
        ConsoleHost host = new ConsoleHost();
        host.server.enablePlugin();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            try {
                host.run(line.trim().split("\\s+"));
            } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                System.out.println(USAGE);
            }
        }
        host.server.stop();
    }

    void run(String[] a) {
        switch (a[0]) {
            case "tick" -> { for (int i = Integer.parseInt(a[1]); i > 0; i--) server.tick(); }
            case "gamemode" -> player.setGameMode(GameMode.valueOf(a[1].toUpperCase()));
            case "sneak" -> player.setSneaking(switch (a[1]) {
                case "on" -> true;
                case "off" -> false;
                default -> throw new IllegalArgumentException(a[1]);
            });
            case "world" -> world = server.createWorld(a[1]);
            case "set" -> block(a).setType(Material.valueOf(a[4]));
            case "show" -> System.out.println(block(a).getType());
            case "hold" -> inventory.setItemInMainHand(new ItemStack(Material.valueOf(a[1]), a.length > 2 ? Integer.parseInt(a[2]) : 1));
            case "hand" -> System.out.println(inventory.getItemInMainHand());
            case "craft" -> craft(Arrays.stream(a, 1, 4).flatMap(row -> Arrays.stream(row.split(","))).map(Material::valueOf).toArray(Material[]::new));
            case "click" -> call("click", new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, block(a),
                    a.length > 4 ? BlockFace.valueOf(a[4]) : BlockFace.UP, EquipmentSlot.HAND));
            case "place" -> {
                BlockPlaceEvent event = new BlockPlaceEvent(block(a), inventory.getItemInMainHand());
                // Paper has already placed the block when BlockPlaceEvent fires and undoes it on
                // cancel; here the block is set only after an uncancelled event.
                if (!call("place", event)) event.getBlock().setType(event.getItemInHand().getType());
            }
            case "break" -> {
                Block block = block(a);
                Material type = block.getType();
                BlockBreakEvent event = new BlockBreakEvent(block, player);
                if (call("break", event)) return;
                block.setType(Material.AIR);
                // One item of the broken block's own type drops; Paper drops what the block's loot
                // and the tool give instead.
                if (player.getGameMode() == GameMode.SURVIVAL && event.isDropItems() && type != Material.AIR) {
                    world.dropItemNaturally(block.getLocation().add(0.5, 0.5, 0.5), new ItemStack(type));
                }
            }
            case "anvil" -> anvil(new ItemStack(Material.valueOf(a[1]), Integer.parseInt(a[2])), a.length > 3 ? a[3] : null);
            case "physics" -> call("physics", new BlockPhysicsEvent(block(a)));
            case "explode" -> explode(block(a), Integer.parseInt(a[4]));
            case "piston" -> call("piston", new BlockPistonExtendEvent(List.of(block(a))));
            default -> System.out.println(USAGE);
        }
    }

    Block block(String[] a) {
        return world.getBlockAt(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]));
    }

    /** Calls the event, prints whether it was cancelled and returns that. */
    boolean call(String what, Event event) {
        server.getPluginManager().callEvent(event);
        System.out.println(what + (event.isCancelled() ? " cancelled" : " not cancelled"));
        return event.isCancelled();
    }

    void craft(Material[] grid) {
        if (grid.length != 9) throw new IllegalArgumentException("three rows of three");
        for (CraftingRecipe recipe : server.recipes) {
            if (recipe instanceof ShapedRecipe shaped && shaped.matches(grid)) {
                inventory.setItemInMainHand(recipe.getResult());
                System.out.println("crafted " + recipe.getKey() + ": " + inventory.getItemInMainHand());
                return;
            }
        }
        System.out.println("no recipe matches");
    }

    void anvil(ItemStack second, String newName) {
        ItemStack first = inventory.getItemInMainHand();
        ItemStack result = null;
        if (newName != null) {
            result = first.clone();
            result.editMeta(ItemMeta.class, meta -> meta.displayName(Component.text(newName)));
        }
        AnvilInventory anvil = new AnvilInventory(first, second);
        PrepareAnvilEvent event = new PrepareAnvilEvent(anvil, result);
        server.getPluginManager().callEvent(event);
        System.out.println("anvil result: " + event.getResult() + ", repair cost " + anvil.getRepairCost()
                + ", takes " + (anvil.getRepairItemCountCost() > 0 ? anvil.getRepairItemCountCost() : second.getAmount()) + " " + second.getType());
        if (event.getResult() != null) inventory.setItemInMainHand(event.getResult());
    }

    void explode(Block center, int radius) {
        List<Block> blocks = new ArrayList<>();
        for (int dx = -radius; dx <= radius; dx++) for (int dy = -radius; dy <= radius; dy++) for (int dz = -radius; dz <= radius; dz++) {
            Block block = world.getBlockAt(center.getX() + dx, center.getY() + dy, center.getZ() + dz);
            // Takes every non-air block within R by squared distance; for example, R = 1 gives the
            // centre and its six neighbours. Paper's explosions instead trace rays and weigh block
            // resistance.
            if (dx * dx + dy * dy + dz * dz <= radius * radius && block.getType() != Material.AIR) blocks.add(block);
        }
        server.getPluginManager().callEvent(new EntityExplodeEvent(blocks));
        // Every block left in the list becomes air without drops, whereas Paper drops some by the
        // event's yield.
        blocks.forEach(block -> block.setType(Material.AIR));
        System.out.println("explosion destroyed " + blocks.size() + " blocks");
    }
}
