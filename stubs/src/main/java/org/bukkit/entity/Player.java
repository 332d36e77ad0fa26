// Stand-in for the Paper API: a player with a main hand, a game mode, sneaking and item cooldowns.
package org.bukkit.entity;

import static net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer.plainText;

import java.util.EnumMap;
import java.util.Map;
import net.kyori.adventure.text.Component;
import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.inventory.PlayerInventory;

public class Player {
    final String name;
    final PlayerInventory inventory = new PlayerInventory();
    final Map<Material, Integer> cooldownEnds = new EnumMap<>(Material.class);
    GameMode gameMode = GameMode.SURVIVAL;
    boolean sneaking;
    /** The last action-bar message, as plain text. */
    public String actionBar;

    public Player(String name) { this.name = name; }

    public PlayerInventory getInventory() { return inventory; }
    public GameMode getGameMode() { return gameMode; }
    public void setGameMode(GameMode mode) { gameMode = mode; }
    public boolean isSneaking() { return sneaking; }
    public void setSneaking(boolean sneak) { sneaking = sneak; }
    /**
     * Does nothing here, unlike Paper, which resends the inventory to the client.
     */
    public void updateInventory() {}

    public int getCooldown(Material material) {
        return Math.max(0, cooldownEnds.getOrDefault(material, 0) - Bukkit.getServer().getCurrentTick());
    }

    public void setCooldown(Material material, int ticks) {
        cooldownEnds.put(material, Bukkit.getServer().getCurrentTick() + ticks);
    }

    public void sendActionBar(Component message) {
        actionBar = plainText().serialize(message);
        System.out.println("action bar to " + name + ": " + actionBar);
    }

    /**
     * Only prints a line here; Paper plays the arm-swing animation.
     */
    public void swingMainHand() { System.out.println(name + " swings the main hand"); }
}
