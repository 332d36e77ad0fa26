// Stand-in for the Paper API: the materials the plug-in and the console use.
package org.bukkit;

public enum Material {
    AIR, STONE, BEDROCK, OBSIDIAN, TNT, PISTON, TORCH, SEA_LANTERN, TINTED_GLASS, NETHER_STAR, NETHERITE_INGOT,
    COPPER_INGOT, COPPER_SHOVEL;

    public short getMaxDurability() { return (short) (this == COPPER_SHOVEL ? 190 : 0); }
}
