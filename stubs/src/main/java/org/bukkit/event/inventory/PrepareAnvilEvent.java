// Stand-in for the Paper API: an anvil about to show a result; the inventory stands as its view too.
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.ItemStack;

public class PrepareAnvilEvent extends Event {
    final AnvilInventory inventory;
    ItemStack result;

    public PrepareAnvilEvent(AnvilInventory inventory, ItemStack result) {
        this.inventory = inventory;
        this.result = result;
    }

    public AnvilInventory getInventory() { return inventory; }
    public AnvilInventory getView() { return inventory; }
    public ItemStack getResult() { return result; }
    public void setResult(ItemStack item) { result = item; }
}
