// Stand-in for the Paper API: a world keeping its blocks in a map by coordinates (air where unset).
package org.bukkit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class World {
    final String name;
    final Map<List<Integer>, Material> blocks = new HashMap<>();

    public World(String name) { this.name = name; }

    public String getName() { return name; }
    public Block getBlockAt(int x, int y, int z) { return new Block(this, x, y, z); }
    public Material getType(int x, int y, int z) { return blocks.getOrDefault(List.of(x, y, z), Material.AIR); }
    public void setType(int x, int y, int z, Material type) { blocks.put(List.of(x, y, z), type); }

    public Item dropItemNaturally(Location location, ItemStack stack) {
        // The item stays exactly at the given spot; Paper's dropItemNaturally adds a random
        // offset.
        Item item = new Item(stack);
        Bukkit.getServer().items.add(item);
        System.out.println("dropped " + stack + " at " + location);
        return item;
    }
}
