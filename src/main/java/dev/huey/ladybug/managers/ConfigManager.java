/*
 * Persists update-suppressor units in config.yml in the plugin data folder, holding them in one
 * list that the suppressor shares by reference. The list is written back on disable and
 * periodically from the tick loop.
 */
package dev.huey.ladybug.managers;

import static dev.huey.ladybug.Ladybug.ticks;

import dev.huey.ladybug.Ladybug;
import dev.huey.ladybug.stuff.UpdateSuppressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class ConfigManager {

    private final File configFile;
    private FileConfiguration config;

    private final List<UpdateSuppressor.Unit> suppressorUnits = new ArrayList<>();

    public ConfigManager() {
        this.configFile = new File(Ladybug.instance.getDataFolder(), "config.yml");
        this.config = YamlConfiguration.loadConfiguration(this.configFile);
    }

    public void load() {
        lastSave = ticks().now();
        // The list is cleared in place rather than replaced, so the list handed out by
        // getSuppressorUnits stays the live one.
        this.suppressorUnits.clear();

        // With no file yet, save writes the empty list, which creates the file.
        if (!this.configFile.exists()) {
            save();
            return;
        }

        this.config = YamlConfiguration.loadConfiguration(this.configFile);

        List<?> rawList = this.config.getList(Ladybug.updateSuppressor().configKey);
        // Entries that did not come back as Unit objects are skipped silently.
        if (rawList != null) for (Object obj : rawList) {
            if (obj instanceof UpdateSuppressor.Unit unit) {
                this.suppressorUnits.add(unit);
            }
        }
    }

    public void save() {
        lastSave = ticks().now();

        this.config.set(Ladybug.updateSuppressor().configKey, suppressorUnits);

        try {
            this.config.save(this.configFile);
        } catch (IOException e) {
            Ladybug.instance.getLogger().log(Level.SEVERE, "Could not save suppressor units to " + this.configFile.getName(), e);
        }
    }

    public List<UpdateSuppressor.Unit> getSuppressorUnits() { return this.suppressorUnits; }

    int lastSave = -1;

    public void onTick() {
        // 20 * 60 * 30 = 36000 ticks, which at the normal 20 ticks per second is thirty minutes
        // between automatic saves.
        if (lastSave < 0 || ticks().now() - lastSave > 20 * 60 * 30) {
            save();
        }
    }
}
