/*
 * Bukkit listener that routes player, block, anvil, explosion and piston events to the bedrock
 * breaker and the update suppressor. Breaker handlers run only when the relevant item carries the
 * breaker tag. Most suppressor handlers run for any block and check internally whether a unit is
 * involved.
 */
package dev.huey.ladybug.managers;

import static dev.huey.ladybug.Ladybug.bedrockBreaker;
import static dev.huey.ladybug.Ladybug.updateSuppressor;

import dev.huey.ladybug.Test;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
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
import org.bukkit.inventory.PlayerInventory;

public class EventsManager implements Listener {

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent ev) {
        Player pl = ev.getPlayer();
        PlayerInventory inv = pl.getInventory();
        ItemStack handItem = inv.getItemInMainHand();
        Block block = ev.getClickedBlock();

        // Interact events also fire for the off hand; only the main-hand event continues, so one
        // click is handled once.
        if (ev.getHand() != EquipmentSlot.HAND) return;

        if (ev.getAction() == Action.RIGHT_CLICK_BLOCK) {
            if (bedrockBreaker().checkItem(handItem)) {
                bedrockBreaker().handleInteract(pl, handItem, block, ev);
            }
            // Runs whatever item is held, so right-clicking a core block with anything toggles its
            // unit.
            updateSuppressor().handleInteract(pl, block, ev);
        }
    }

    @EventHandler
    public void onPrepareAnvil(PrepareAnvilEvent ev) {
        AnvilInventory inv = ev.getInventory();

        ItemStack first = inv.getFirstItem();
        ItemStack second = inv.getSecondItem();
        ItemStack result = ev.getResult();

        // The breaker check reads the first slot, so an empty first slot ends here.
        if (first == null) return;

        if (bedrockBreaker().checkItem(first)) {
            bedrockBreaker().handleAnvil(first, second, result, ev);
        }
    }

    @EventHandler
    public void onBlockBreak(BlockBreakEvent ev) {
        Block block = ev.getBlock();
        Player pl = ev.getPlayer();
        PlayerInventory inv = pl.getInventory();
        ItemStack handItem = inv.getItemInMainHand();

        // Holding the breaker cancels any block break, and the player is told to right-click
        // instead.
        if (bedrockBreaker().checkItem(handItem)) {
            bedrockBreaker().handleBreakBlock(pl, ev);
        }

        updateSuppressor().handleBreakBlock(pl, block, ev);
    }

    @EventHandler
    public void onBlockPlace(BlockPlaceEvent ev) {
        Block block = ev.getBlock();
        ItemStack handItem = ev.getItemInHand();

        // Placing a tagged suppressor item registers a new enabled unit at the placed block.
        if (updateSuppressor().checkItem(handItem)) {
            updateSuppressor().handlePlaceBlock(block, ev);
        }

        // Every torch placement is cancelled and handed to Test.placeGhostTorch at the block's
        // location.
        if (handItem.getType() == Material.TORCH) {
            ev.setCancelled(true);
            Test.placeGhostTorch(block.getLocation());
        }
    }

    @EventHandler
    public void onBlockPhysics(BlockPhysicsEvent ev) {
        // Physics updates are cancelled for any block within range of an enabled unit; this is how
        // suppression takes effect.
        if (updateSuppressor().contains(ev.getBlock())) {
            ev.setCancelled(true);
        }
    }

    @EventHandler
    public void onEntityExplode(EntityExplodeEvent ev) {
        // The handler edits the explosion's block list in place so that core blocks survive.
        updateSuppressor().handleExplode(ev.blockList());
    }

    @EventHandler
    public void onBlockPistonExtend(BlockPistonExtendEvent ev) {
        // Both extend and retract are cancelled as a whole if any moved block is a core block.
        updateSuppressor().handlePiston(ev.getBlocks(), ev);
    }

    @EventHandler
    public void onBlockPistonRetract(BlockPistonRetractEvent ev) {
        updateSuppressor().handlePiston(ev.getBlocks(), ev);
    }
}
