/*
 * Manages update suppressors: placed units whose core block switches between two materials. While
 * enabled, a unit marks every block within a radius of 128 as one whose physics updates the
 * listener cancels. The units list is the same list object that ConfigManager loads and saves, so
 * init must run after load, and additions and removals made here are what get persisted. Core
 * blocks are protected from explosions and pistons. Breaking one removes its unit and, outside
 * creative mode, drops a fresh item.
 */
package dev.huey.ladybug.stuff;

import static dev.huey.ladybug.Ladybug.config;
import static dev.huey.ladybug.Ladybug.containerKey;
import static dev.huey.ladybug.Ladybug.simpleText;
import static dev.huey.ladybug.Ladybug.ticks;
import static net.kyori.adventure.text.Component.text;
import static net.kyori.adventure.text.format.TextDecoration.ITALIC;

import com.destroystokyo.paper.ParticleBuilder;

import dev.huey.ladybug.Ladybug;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration.State;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPistonEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.CraftingRecipe;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.persistence.PersistentDataType;

public class UpdateSuppressor {

    /**
     * Key under which ConfigManager stores the unit list.
     */
    public final String configKey = "update-suppressors";
    final String id = "update_suppressor";
    final Material material = Material.SEA_LANTERN;

    /**
     * Null until init runs; every handler below relies on init having run.
     */
    List<Unit> units;

    public boolean checkItem(ItemStack item) {
        return item.getPersistentDataContainer().getOrDefault(containerKey(), PersistentDataType.STRING, "").equals(id);
    }

    public ItemStack getItem() {
        ItemStack result = new ItemStack(material);
        result.editMeta(Damageable.class, meta -> {
            meta.displayName(simpleText("Update Suppressor", NamedTextColor.YELLOW));

            meta.lore(Stream.of(
                    "Suppresses all block / light updates within 128 blocks",
                    "Right click to turn on / off"
            ).map(text -> text(text).color(NamedTextColor.DARK_AQUA).decoration(ITALIC, State.FALSE)).toList());
            meta.setEnchantmentGlintOverride(true);
        });
        result.editPersistentDataContainer(container -> {
            container.set(containerKey(), PersistentDataType.STRING, id);
        });
        return result;
    }

    public CraftingRecipe getRecipe() {
        ItemStack result = getItem();
        NamespacedKey key = new NamespacedKey(Ladybug.instance, id);
        ShapedRecipe recipe = new ShapedRecipe(key, result);
        recipe.shape(
                "+n+",
                "nSn",
                "+n+"
        );
        recipe.setIngredient('S', Material.SEA_LANTERN);
        recipe.setIngredient('n', Material.NETHERITE_INGOT);
        recipe.setIngredient('+', Material.NETHER_STAR);
        return recipe;
    }

    public void init() {
        // Takes the config's own list, not a copy, so changes made here are saved with it.
        units = config().getSuppressorUnits();
        // Rewrites each core block to match its stored state; units whose world is not loaded are
        // skipped.
        units.forEach(Unit::enforceCoreBlock);
    }

    public void onTick() {
        // Particles are emitted every fourth tick: ticks 0, 4, 8 and so on.
        if (ticks().now() % 4 == 0) {
            units.forEach(Unit::emitParticles);
        }
    }

    /**
     * Returns the first unit whose core is exactly this block, or null if there is none.
     */
    public Unit findUnitByBlock(Block block) {
        for (Unit unit : units) {
            if (unit.isCoreBlock(block)) {
                return unit;
            }
        }
        return null;
    }

    /**
     * True if any enabled unit in the named world has the position within its range; each call
     * checks all units in turn.
     */
    public boolean contains(String worldName, int x, int y, int z) {
        for (Unit unit : units) {
            if (unit.containsBlock(worldName, x, y, z)) {
                return true;
            }
        }
        return false;
    }

    public boolean contains(Block block) {
        return contains(block.getWorld().getName(), block.getX(), block.getY(), block.getZ());
    }

    public void handleInteract(Player pl, Block block, PlayerInteractEvent ev) {
        // A block that is not a core block is ignored, and the click proceeds normally.
        Unit unit = findUnitByBlock(block);
        if (unit == null) return;

        unit.toggle();

        pl.swingMainHand();
        // Cancelling keeps the click from also using the held item.
        ev.setCancelled(true);
    }

    public void handlePlaceBlock(Block block, BlockPlaceEvent ev) {
        // New units start enabled at the placed block's position.
        Unit unit = new Unit(block.getWorld().getName(), block.getX(), block.getY(), block.getZ(), true);
        unit.enforceCoreBlock();
        units.add(unit);
    }

    public void handleBreakBlock(Player pl, Block block, BlockBreakEvent ev) {
        // Removes every unit at this block; removed is false when the broken block was not a core
        // block.
        boolean removed = units.removeIf(unit -> unit.isCoreBlock(block));
        if (removed && pl.getGameMode() != GameMode.CREATIVE) {
            // Vanilla drops are replaced by a tagged suppressor item so the unit can be placed
            // again; pickup waits 20 ticks.
            ev.setDropItems(false);
            Item item = block.getWorld().dropItemNaturally(
                    block.getLocation().add(0.5, 0.5, 0.5),
                    getItem()
            );
            item.setPickupDelay(20);
        }
    }

    public void handleExplode(List<Block> blocks) {
        // Removing a block from the event's list keeps the explosion from destroying it.
        blocks.removeIf(block -> {
            for (Unit unit : units) {
                if (unit.isCoreBlock(block)) {
                    return true;
                }
            }
            return false;
        });
    }

    public void handlePiston(List<Block> blocks, BlockPistonEvent ev) {
        for (Block block : blocks) {
            // One core block among the moved blocks cancels the whole piston action.
            if (findUnitByBlock(block) != null) {
                ev.setCancelled(true);
                break;
            }
        }
    }

    public static class Unit implements ConfigurationSerializable {

        /**
         * A range of 128 blocks, compared as a square (16384) so no square root is needed.
         */
        static final int range = 128;
        static final int rangeSq = range * range;

        final String worldName;
        final int x, y, z;

        /**
         * Resolved from worldName by fetchWorld on each use.
         */
        World world;
        boolean enabled;

        public Unit(String worldName, int x, int y, int z, boolean enabled) {
            this.worldName = worldName;
            this.x = x;
            this.y = y;
            this.z = z;
            this.enabled = enabled;
        }

        public Map<String, Object> serialize() {
            Map<String, Object> map = new HashMap<>();
            // The world entry is left out when worldName is null; x, y, z and enabled are always
            // written.
            if (this.worldName != null) map.put("world", this.worldName);
            map.put("x", this.x);
            map.put("y", this.y);
            map.put("z", this.z);
            map.put("enabled", this.enabled);
            return map;
        }

        /**
         * Called by Bukkit configuration serialization once the class is registered; enabled
         * defaults to true when it is absent.
         */
        public static Unit deserialize(Map<String, Object> map) {
            String worldName = (String) map.getOrDefault("world", "");
            int x = (int) map.get("x");
            int y = (int) map.get("y");
            int z = (int) map.get("z");
            boolean enabled = (boolean) map.getOrDefault("enabled", true);

            return new Unit(worldName, x, y, z, enabled);
        }

        public boolean fetchWorld() {
            // Null when no world with that name is loaded, which makes the callers skip their
            // work.
            this.world = Bukkit.getWorld(this.worldName);
            return this.world != null;
        }

        public boolean isCoreBlock(Block block) {
            return block.getWorld().getName().equals(this.worldName) &&
                    block.getX() == this.x &&
                    block.getY() == this.y &&
                    block.getZ() == this.z;
        }

        public boolean containsBlock(String worldName, int x, int y, int z) {
            // A disabled unit, or a block in another world, is never contained.
            if (!enabled || !worldName.equals(this.worldName)) {
                return false;
            }
            // Differences are widened to long so squaring cannot overflow int. Example: dx 100, dy
            // 80, dz 0 gives 10000 + 6400 = 16400, just over 16384, so the block is outside.
            long dx = (long) x - this.x;
            long dy = (long) y - this.y;
            long dz = (long) z - this.z;
            return (dx * dx + dy * dy + dz * dz) <= rangeSq;
        }

        public void enforceCoreBlock() {
            if (!fetchWorld()) return;
            // An enabled unit shows a sea lantern and a disabled one shows tinted glass.
            new Location(this.world, this.x, this.y, this.z).getBlock().setType(
                    this.enabled ? Material.SEA_LANTERN : Material.TINTED_GLASS
            );
        }

        public void toggle() {
            this.enabled = !this.enabled;
            enforceCoreBlock();
        }

        public void emitParticles() {
            if (!fetchWorld()) return;
            for (Particle particle : new Particle[]{
                    Particle.ENCHANT,
                    Particle.CRIT
            }) {
                // Enchant particles show for every unit; crit particles show only while the unit
                // is enabled.
                if (particle == Particle.CRIT && !this.enabled) continue;
                new ParticleBuilder(particle)
                        .allPlayers().location(new Location(world, this.x + 0.5, this.y + 0.5, this.z + 0.5))
                        .offset(0.2, 0.2, 0.2).count(5).extra(1)
                        .spawn();
            }
        }
    }
}
