package dev.huey.ladybug;

import org.bukkit.Location;
import org.bukkit.Material;

public class Test {

    public static void placeGhostTorch(Location location) {
        // Set without block updates, so nothing around the torch is told of it.
        location.getBlock().setType(Material.TORCH, false);
    }
}
