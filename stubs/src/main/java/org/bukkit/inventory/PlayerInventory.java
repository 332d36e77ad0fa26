// Stand-in for the Paper API: the player's main hand (air when empty).
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory {
    ItemStack mainHand = new ItemStack(Material.AIR);

    public ItemStack getItemInMainHand() { return mainHand; }
    public void setItemInMainHand(ItemStack item) { mainHand = item; }
}
