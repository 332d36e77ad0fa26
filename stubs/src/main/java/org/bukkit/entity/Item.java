// Stand-in for the Paper API: a dropped item.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public class Item {
    final ItemStack stack;
    int pickupDelay;

    public Item(ItemStack stack) { this.stack = stack; }

    public ItemStack getItemStack() { return stack; }
    public int getPickupDelay() { return pickupDelay; }
    public void setPickupDelay(int ticks) { pickupDelay = ticks; }
}
