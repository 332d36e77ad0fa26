// Stand-in for the Paper API: an anvil's two input slots and its repair cost.
package org.bukkit.inventory;

public class AnvilInventory {
    final ItemStack first, second;
    int repairCost;

    public AnvilInventory(ItemStack first, ItemStack second) {
        this.first = first;
        this.second = second;
    }

    public ItemStack getFirstItem() { return first; }
    public ItemStack getSecondItem() { return second; }
    public int getRepairCost() { return repairCost; }
    public void setRepairCost(int levels) { repairCost = levels; }
}
