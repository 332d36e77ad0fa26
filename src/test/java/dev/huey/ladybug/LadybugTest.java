package dev.huey.ladybug;

import static net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer.plainText;
import static org.bukkit.Material.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.GameMode;
import org.bukkit.Particle;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPistonRetractEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.inventory.PrepareAnvilEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.Material;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LadybugTest {

    /**
     * JUnit gives each test a new empty folder, so no config.yml exists before the first enable of
     * a test.
     */
    @TempDir File folder;
    Server server;
    World world;
    /**
     * JUnit builds a new test instance per test by default, so Steve's sneaking, game mode,
     * inventory, cooldowns and action bar start fresh each time but carry across the steps inside
     * one test.
     */
    final Player steve = new Player("Steve");

    /** Boots the stand-in server in the temporary folder and loads the plug-in the way a server does. */
    @BeforeEach
    void start() throws Exception {
        // A new Server has no worlds yet and becomes the one Bukkit hands out, so after a second
        // start() any block found was put back by the plug-in from its saved config.
        server = new Server(folder);
        world = server.createWorld("world");
        server.enablePlugin();
    }

    File configFile() { return new File(folder, "plugins/Ladybug/config.yml"); }
    String savedConfig() throws Exception { return Files.readString(configFile().toPath()); }

    <E extends Event> E call(E event) {
        // Returns the very event it was given, so a test can read the cancel flag or results the
        // listeners set.
        server.getPluginManager().callEvent(event);
        return event;
    }

    ItemStack craft(Material... grid) {
        // Every registered recipe is cast to ShapedRecipe, and orElseThrow fails the test when no
        // recipe matches the grid.
        return server.recipes.stream().filter(r -> ((ShapedRecipe) r).matches(grid)).findFirst().orElseThrow().getResult();
    }

    ItemStack breaker() { return craft(AIR, TNT, AIR, AIR, PISTON, AIR, AIR, OBSIDIAN, AIR); }
    ItemStack suppressor() {
        return craft(NETHER_STAR, NETHERITE_INGOT, NETHER_STAR, NETHERITE_INGOT, SEA_LANTERN, NETHERITE_INGOT,
                NETHER_STAR, NETHERITE_INGOT, NETHER_STAR);
    }

    PlayerInteractEvent click(Block block, BlockFace face) {
        return call(new PlayerInteractEvent(steve, Action.RIGHT_CLICK_BLOCK, block, face, EquipmentSlot.HAND));
    }

    Block place(ItemStack item, Block block) {
        // The block takes the item's type only after no listener cancelled the event, so a refused
        // placement leaves the block as it was.
        if (!call(new BlockPlaceEvent(block, item)).isCancelled()) block.setType(item.getType());
        return block;
    }

    boolean physicsCancelled(World in, int x, int y, int z) {
        // True means a listener cancelled an update at that spot; the block there may be unset,
        // which reads as air.
        return call(new BlockPhysicsEvent(in.getBlockAt(x, y, z))).isCancelled();
    }

    /**
     * Damage stands for spent charge: the shovel's maximum is 190, a fresh breaker has 180, and
     * each use adds 10, so one use empties it.
     */
    int damage(ItemStack item) { return ((Damageable) item.getItemMeta()).getDamage(); }

    /**
     * Plain text drops styling, so display names compare as ordinary strings.
     */
    String name(ItemStack item) { return plainText().serialize(item.getItemMeta().displayName()); }

    @Test
    void enableWritesEmptyConfigAndDisableSavesUnitsThatComeBackOnEnable() throws Exception {
        // A first enable must write an empty suppressor list before any unit exists.
        assertTrue(savedConfig().contains("update-suppressors: []"));
        Block core = place(suppressor(), world.getBlockAt(0, 64, 0));
        // The click switches the new unit off, which is why the saved entry has enabled: false.
        click(core, BlockFace.UP);
        server.stop();
        assertTrue(savedConfig().contains("enabled: false"));

        start();
        // Tinted glass is how a switched-off unit looks, so this proves the unit and its disabled
        // state both survived the restart.
        assertEquals(TINTED_GLASS, world.getBlockAt(0, 64, 0).getType());
    }

    @Test
    void autosaveComesAfter36000Ticks() throws Exception {
        place(suppressor(), world.getBlockAt(0, 64, 0));
        for (int i = 0; i < 36000; i++) server.tick();
        // An empty list holds no "x: 0", so this text only appears once the unit at 0,64,0 is
        // saved.
        assertFalse(savedConfig().contains("x: 0"));
        server.tick();
        server.tick();
        // Absent after 36000 tick() calls and present after 36002, the first autosave falls on the
        // 36001st or 36002nd call.
        assertTrue(savedConfig().contains("x: 0"));
    }

    @Test
    void savedEntriesThatAreNotUnitsAreSkipped() throws Exception {
        // Stopping first lets the plug-in's save on disable happen before the file is replaced, so
        // the hand-written entries are what the next enable reads.
        server.stop();
        Files.writeString(configFile().toPath(), "update-suppressors:\n- a string\n- {x: 1}\n"
                + "- {==: dev.huey.ladybug.stuff.UpdateSuppressor$Unit, world: world, x: 5, y: 6, z: 7, enabled: true}\n");
        start();
        // Of the three entries, only the map tagged with the Unit class and all coordinates
        // becomes a unit; the string and the bare map are dropped.
        assertEquals(1, Ladybug.config().getSuppressorUnits().size());
        // The restored unit is enabled, so its core comes back as a sea lantern rather than tinted
        // glass.
        assertEquals(SEA_LANTERN, world.getBlockAt(5, 6, 7).getType());
    }

    @Test
    void craftingGivesTheBedrockBreaker() {
        ItemStack item = breaker();
        assertEquals(COPPER_SHOVEL, item.getType());
        assertEquals("[Ladybug] Bedrock Breaker", name(item));
        assertEquals(2, item.getItemMeta().lore().size());
        assertTrue(item.getItemMeta().getEnchantmentGlintOverride());
        // Damage 180 of 190 leaves exactly one 10-point use in a freshly crafted breaker.
        assertEquals(180, damage(item));
        assertTrue(Ladybug.bedrockBreaker().checkItem(item));
    }

    @Test
    void breakerVanishesTheClickedBlockAndSpendsOneCharge() {
        steve.getInventory().setItemInMainHand(breaker());
        steve.setSneaking(true);
        Block block = world.getBlockAt(1, 2, 3);
        block.setType(BEDROCK);

        // All three conditions hold here, namely the tool in hand, sneaking and the top face, so
        // the click goes through.
        assertFalse(click(block, BlockFace.UP).isCancelled());
        assertEquals(AIR, block.getType());
        assertEquals(Particle.ENCHANTED_HIT, server.particles.get(0).particle());
        // One use moves damage from 180 to 190, the maximum, and sets a 20-tick cooldown on every
        // copper shovel.
        assertEquals(190, damage(steve.getInventory().getItemInMainHand()));
        assertEquals(20, steve.getCooldown(COPPER_SHOVEL));
    }

    @Test
    void breakerRefusesWithoutSneakOffTheTopFaceWhileCoolingAndWhenEmpty() {
        steve.getInventory().setItemInMainHand(breaker());
        Block block = world.getBlockAt(1, 2, 3);
        block.setType(BEDROCK);

        // Each refusal cancels the click and names its reason on the action bar, checked in order:
        // sneak first, then the face.
        assertTrue(click(block, BlockFace.UP).isCancelled());
        assertEquals("[Ladybug] Please crouch to confirm!", steve.actionBar);
        steve.setSneaking(true);
        assertTrue(click(block, BlockFace.NORTH).isCancelled());
        assertEquals("[Ladybug] Please click on the top face of the block!", steve.actionBar);
        assertEquals(BEDROCK, block.getType());

        // This use spends the only charge and starts the cooldown; the bedrock is put back so
        // later refusals can be seen to leave it.
        click(block, BlockFace.UP);
        block.setType(BEDROCK);
        // Clearing the action bar shows that a refusal during the cooldown sends no message at
        // all.
        steve.actionBar = null;
        assertTrue(click(block, BlockFace.UP).isCancelled());
        assertNull(steve.actionBar);
        // Twenty ticks outlast the 20-tick cooldown, so the next refusal can only come from the
        // empty charge at damage 190.
        for (int i = 0; i < 20; i++) server.tick();
        assertTrue(click(block, BlockFace.UP).isCancelled());
        assertEquals("[Ladybug] Low energy, please recharge with TNT in anvils!", steve.actionBar);
        assertEquals(BEDROCK, block.getType());

        // Left-click breaking is cancelled too while holding the breaker, with a hint to
        // right-click.
        BlockBreakEvent breaking = call(new BlockBreakEvent(block, steve));
        assertTrue(breaking.isCancelled());
        assertEquals("[Ladybug] Right click instead!", steve.actionBar);
    }

    @Test
    void creativeUseCostsNoChargeAndNoCooldown() {
        ItemStack empty = breaker();
        // Damage 190 means no charge is left, yet creative mode still lets the breaker work.
        empty.editMeta(Damageable.class, meta -> meta.setDamage(190));
        steve.getInventory().setItemInMainHand(empty);
        steve.setGameMode(GameMode.CREATIVE);
        steve.setSneaking(true);
        Block block = world.getBlockAt(0, 0, 0);
        block.setType(STONE);

        click(block, BlockFace.UP);
        assertEquals(AIR, block.getType());
        // Creative use leaves the damage at 190 and sets no cooldown.
        assertEquals(190, damage(steve.getInventory().getItemInMainHand()));
        assertEquals(0, steve.getCooldown(COPPER_SHOVEL));
    }

    PrepareAnvilEvent anvil(ItemStack first, ItemStack second, ItemStack offered) {
        // Offered stands for the result the game would show before listeners run; null means none.
        return call(new PrepareAnvilEvent(new AnvilInventory(first, second), offered));
    }

    @Test
    void tntRechargesWholeChargesAtOneLevelEach() {
        ItemStack tool = breaker();
        tool.editMeta(Damageable.class, meta -> meta.setDamage(35));
        // Worked case: damage 35 with five TNT restores three whole charges of 10 to reach 5. A
        // fourth charge would go below zero, so it is not taken.
        PrepareAnvilEvent event = anvil(tool, new ItemStack(TNT, 5), null);
        assertEquals(5, damage(event.getResult()));
        // One level and one TNT per restored charge gives a cost of 3 levels and 3 TNT, leaving
        // two TNT unused.
        assertEquals(3, event.getView().getRepairCost());
        assertEquals(3, event.getView().getRepairItemCountCost());
        // The input tool keeps damage 35, so the result must be a separate copy.
        assertEquals(35, damage(tool));
    }

    @Test
    void copperTakesAwayTheResultAndARenameGivesAnUnchangedCopy() {
        ItemStack tool = breaker();
        // Copper as the second item removes the result the game offered, both as an ingot and as
        // another shovel.
        assertNull(anvil(tool, new ItemStack(COPPER_INGOT), tool.clone()).getResult());
        assertNull(anvil(tool, new ItemStack(COPPER_SHOVEL), tool.clone()).getResult());

        ItemStack renamed = tool.clone();
        renamed.editMeta(ItemMeta.class, meta -> meta.displayName(Component.text("Spoon")));
        // One TNT sits beside the tool while a rename to Spoon is offered.
        PrepareAnvilEvent event = anvil(tool, new ItemStack(TNT), renamed);
        assertEquals("[Ladybug] Bedrock Breaker", name(event.getResult()));
        // The result keeps the Ladybug name and the old damage of 180, even with TNT present, and
        // costs 1 level.
        assertEquals(180, damage(event.getResult()));
        assertEquals(1, event.getView().getRepairCost());
    }

    @Test
    void craftingGivesTheUpdateSuppressor() {
        ItemStack item = suppressor();
        assertEquals(SEA_LANTERN, item.getType());
        assertEquals("[Ladybug] Update Suppressor", name(item));
        assertEquals(2, item.getItemMeta().lore().size());
        assertTrue(item.getItemMeta().getEnchantmentGlintOverride());
        assertTrue(Ladybug.updateSuppressor().checkItem(item));
    }

    @Test
    void placedSuppressorCancelsPhysicsWithin128InItsWorldWhileEnabled() {
        Block core = place(suppressor(), world.getBlockAt(0, 64, 0));
        assertEquals(SEA_LANTERN, core.getType());
        // With the core at y 64, an update 128 above is still blocked and one at 129 is not.
        assertTrue(physicsCancelled(world, 0, 64 + 128, 0));
        assertFalse(physicsCancelled(world, 0, 64 + 129, 0));
        // A world of another name falls outside the unit even at the core's own coordinates.
        assertFalse(physicsCancelled(server.createWorld("nether"), 0, 64, 0));
        place(new ItemStack(SEA_LANTERN), world.getBlockAt(500, 0, 0));
        // An ordinary sea lantern is no unit, and 500 is far beyond 128 from the core, so nothing
        // here blocks updates.
        assertFalse(physicsCancelled(world, 500, 1, 0));

        // Clicking a core is cancelled and switches it off, showing tinted glass and no longer
        // blocking updates; a second click switches it back on.
        assertTrue(click(core, BlockFace.UP).isCancelled());
        assertEquals(TINTED_GLASS, core.getType());
        assertFalse(physicsCancelled(world, 0, 65, 0));
        click(core, BlockFace.UP);
        assertEquals(SEA_LANTERN, core.getType());
        // Clicks on blocks that are not cores pass through untouched.
        assertFalse(click(world.getBlockAt(0, 65, 0), BlockFace.UP).isCancelled());
    }

    @Test
    void breakingACoreRemovesTheUnitAndDropsTheTaggedItemInSurvivalOnly() {
        Block core = place(suppressor(), world.getBlockAt(0, 64, 0));
        BlockBreakEvent event = call(new BlockBreakEvent(core, steve));
        // Vanilla drops are turned off; instead the plug-in drops a tagged suppressor item with a
        // 20-tick pickup delay.
        assertFalse(event.isDropItems());
        Item drop = server.items.get(0);
        assertTrue(Ladybug.updateSuppressor().checkItem(drop.getItemStack()));
        assertEquals(20, drop.getPickupDelay());
        // Breaking also removes the unit, so updates above the spot are allowed again.
        assertFalse(physicsCancelled(world, 0, 65, 0));

        steve.setGameMode(GameMode.CREATIVE);
        core = place(suppressor(), world.getBlockAt(0, 64, 0));
        call(new BlockBreakEvent(core, steve));
        // In creative the item count stays at the one survival drop, while the unit is still
        // removed.
        assertEquals(1, server.items.size());
        assertFalse(physicsCancelled(world, 0, 65, 0));
    }

    @Test
    void explosionsAndPistonsLeaveCoresAlone() {
        Block core = place(suppressor(), world.getBlockAt(0, 64, 0));
        Block stone = world.getBlockAt(1, 64, 0);
        List<Block> blocks = new ArrayList<>(List.of(core, stone));
        call(new EntityExplodeEvent(blocks));
        // The listener edits the explosion's list in place, taking the core out and leaving the
        // stone.
        assertEquals(List.of(stone), blocks);

        // A piston move is cancelled when any moved block is a core, whether extending or
        // retracting; stone alone moves freely.
        assertTrue(call(new BlockPistonExtendEvent(List.of(stone, core))).isCancelled());
        assertTrue(call(new BlockPistonRetractEvent(List.of(core))).isCancelled());
        assertFalse(call(new BlockPistonExtendEvent(List.of(stone))).isCancelled());
    }

    @Test
    void unitsShowEnchantEveryFourthTickAndCritOnlyWhileEnabled() {
        Block core = place(suppressor(), world.getBlockAt(0, 64, 0));
        for (int i = 0; i < 4; i++) server.tick();
        // Four tick() calls give exactly one ENCHANT and then one CRIT from the enabled unit.
        assertEquals(List.of(Particle.ENCHANT, Particle.CRIT), server.particles.stream().map(p -> p.particle()).toList());

        click(core, BlockFace.UP);
        server.particles.clear();
        for (int i = 0; i < 4; i++) server.tick();
        // Once switched off, the unit still shows ENCHANT but no longer CRIT.
        assertEquals(List.of(Particle.ENCHANT), server.particles.stream().map(p -> p.particle()).toList());
    }

    @Test
    void torchPlacementIsCancelledAndAGhostTorchStandsThere() {
        BlockPlaceEvent event = call(new BlockPlaceEvent(world.getBlockAt(2, 3, 4), new ItemStack(TORCH)));
        // The test never sets this block, so the torch found there was put by a listener even
        // though the placement itself was cancelled.
        assertTrue(event.isCancelled());
        assertEquals(TORCH, world.getBlockAt(2, 3, 4).getType());
    }
}
