// Stand-in for the Paper API: a view of one block of a world.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
    final World world;
    final int x, y, z;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() { return world; }
    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }
    public Location getLocation() { return new Location(world, x, y, z); }
    public Material getType() { return world.getType(x, y, z); }
    public void setType(Material type) { setType(type, true); }
    /** The stand-in sends no block updates, so applyPhysics changes nothing here. */
    public void setType(Material type, boolean applyPhysics) { world.setType(x, y, z, type); }
}
