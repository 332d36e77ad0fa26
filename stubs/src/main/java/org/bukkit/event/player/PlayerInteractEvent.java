// Stand-in for the Paper API.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.EquipmentSlot;

/**
 * Lacks Paper's item, useInteractedBlock and useItemInHand; cancelling here only sets a flag.
 */
public class PlayerInteractEvent extends Event {
    final Player player;
    final Action action;
    final Block clickedBlock;
    final BlockFace blockFace;
    final EquipmentSlot hand;

    public PlayerInteractEvent(Player player, Action action, Block clickedBlock, BlockFace blockFace, EquipmentSlot hand) {
        this.player = player;
        this.action = action;
        this.clickedBlock = clickedBlock;
        this.blockFace = blockFace;
        this.hand = hand;
    }

    public Player getPlayer() { return player; }
    public Action getAction() { return action; }
    public Block getClickedBlock() { return clickedBlock; }
    public BlockFace getBlockFace() { return blockFace; }
    public EquipmentSlot getHand() { return hand; }
}
