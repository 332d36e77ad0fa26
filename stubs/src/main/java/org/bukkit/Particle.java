// Stand-in for the Paper API.
package org.bukkit;

public enum Particle { ENCHANT, ENCHANTED_HIT, CRIT }
