// Stand-in for the Paper API: a position in a world.
package org.bukkit;

import org.bukkit.block.Block;

public class Location {
    final World world;
    double x, y, z;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Location add(double x, double y, double z) {
        this.x += x;
        this.y += y;
        this.z += z;
        return this;
    }

    public Block getBlock() {
        return world.getBlockAt((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    /**
     * Paper's Location prints a Location{world=...} form that also carries pitch and yaw.
     */
    @Override
    public String toString() { return world.getName() + " " + x + " " + y + " " + z; }
}
