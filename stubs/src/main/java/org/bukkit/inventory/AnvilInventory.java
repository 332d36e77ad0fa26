// Stand-in for the Paper API: an anvil's two input slots, its repair cost and how many of the second
// item it takes (0 means the whole stack).
package org.bukkit.inventory;

public class AnvilInventory {
    final ItemStack first, second;
    int repairCost, repairItemCountCost;

    public AnvilInventory(ItemStack first, ItemStack second) {
        this.first = first;
        this.second = second;
    }

    public ItemStack getFirstItem() { return first; }
    public ItemStack getSecondItem() { return second; }
    public int getRepairCost() { return repairCost; }
    public void setRepairCost(int levels) { repairCost = levels; }
    public int getRepairItemCountCost() { return repairItemCountCost; }
    public void setRepairItemCountCost(int count) { repairItemCountCost = count; }
}
