/*
 * Plugin entry point that builds the two custom items and three managers when enabled, registers
 * their recipes and the event listener, and exposes every shared object through static accessors
 * backed by the single instance field. Other classes reach the config, tick counter, items and key
 * only through these accessors, so they work only after onEnable has assigned instance. The enable
 * order matters: serialization registration and config loading come before the suppressor reads
 * its units, and listeners are registered last.
 */
package dev.huey.ladybug;

import static net.kyori.adventure.text.Component.join;
import static net.kyori.adventure.text.Component.text;
import static net.kyori.adventure.text.JoinConfiguration.noSeparators;
import static net.kyori.adventure.text.format.NamedTextColor.GOLD;
import static net.kyori.adventure.text.format.TextDecoration.ITALIC;

import dev.huey.ladybug.managers.ConfigManager;
import dev.huey.ladybug.managers.EventsManager;
import dev.huey.ladybug.managers.TicksManager;
import dev.huey.ladybug.stuff.BedrockBreaker;
import dev.huey.ladybug.stuff.UpdateSuppressor;
import dev.huey.ladybug.stuff.UpdateSuppressor.Unit;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextColor;
import net.kyori.adventure.text.format.TextDecoration.State;

import org.bukkit.NamespacedKey;
import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.bukkit.plugin.java.JavaPlugin;

public final class Ladybug extends JavaPlugin {

    public static Ladybug instance;
    final Component prefix = join(noSeparators(), text("["), text("Ladybug").color(GOLD), text("] "));

    public static Component prefix() { return instance.prefix; }
    /**
     * Builds a message as the prefix followed by the text. A null color, as the one-argument
     * overload passes, leaves the text uncolored. Italics are switched off only where they are not
     * already set explicitly.
     */
    public static Component simpleText(String text, TextColor color) {
        return prefix().append(Component.text(text).color(color)).decorationIfAbsent(ITALIC, State.FALSE);
    }
    public static Component simpleText(String text) { return simpleText(text, null); }

    /**
     * Persistent data key under which custom items store their id; both item classes compare its
     * string value to recognise their own items.
     */
    final NamespacedKey containerKey = new NamespacedKey(this, "type");

    public static NamespacedKey containerKey() { return instance.containerKey; }

    TicksManager ticksManager;
    public static TicksManager ticks() { return instance.ticksManager; }

    EventsManager eventsManager;
    public static EventsManager events() { return instance.eventsManager; }

    ConfigManager configManager;
    public static ConfigManager config() { return instance.configManager; }

    BedrockBreaker bedrockBreaker;
    public static BedrockBreaker bedrockBreaker() { return instance.bedrockBreaker; }

    UpdateSuppressor updateSuppressor;
    public static UpdateSuppressor updateSuppressor() { return instance.updateSuppressor; }

    @Override
    public void onEnable() {
        // Set first because the manager constructors, and the static accessors they call, read
        // instance.
        instance = this;

        // Must come before ConfigManager is created and loaded, so saved list entries are read
        // back as Unit objects, which load keeps by type.
        ConfigurationSerialization.registerClass(Unit.class);

        bedrockBreaker = new BedrockBreaker();
        updateSuppressor = new UpdateSuppressor();

        ticksManager = new TicksManager();
        eventsManager = new EventsManager();
        configManager = new ConfigManager();

        getServer().addRecipe(bedrockBreaker.getRecipe());
        getServer().addRecipe(updateSuppressor.getRecipe());

        configManager.load();

        // Runs after load because init takes the loaded unit list and rebuilds each core block
        // from it.
        updateSuppressor.init();

        getServer().getPluginManager().registerEvents(eventsManager, this);

        getLogger().info("Enabled");
    }

    @Override
    public void onDisable() {
        configManager.save();
        getLogger().info("Disabled");
    }
}
