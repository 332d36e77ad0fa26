// Stand-in for the Paper server: worlds, recipes, events, ticks, and the plug-in load path.
package org.bukkit;

import com.destroystokyo.paper.ParticleBuilder;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.entity.Item;
import org.bukkit.inventory.CraftingRecipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    final File folder;
    final Map<String, World> worlds = new HashMap<>();
    final List<Runnable> tasks = new ArrayList<>();
    final PluginManager pluginManager = new PluginManager();
    public final List<CraftingRecipe> recipes = new ArrayList<>();
    public final List<ParticleBuilder> particles = new ArrayList<>();
    public final List<Item> items = new ArrayList<>();
    Map<String, Object> description;
    JavaPlugin plugin;
    int ticks;

    public Server(File folder) {
        this.folder = folder;
        // Each new server silently replaces the static one; Paper's Bukkit.setServer throws once a
        // server is set.
        Bukkit.server = this;
    }

    /** Reads plugin.yml from the class path, builds its main class and enables it. */
    public JavaPlugin enablePlugin() throws ReflectiveOperationException {
        // Only onEnable runs after reading plugin.yml from the class path; Paper also calls onLoad
        // before enabling.
        description = new Yaml().load(Server.class.getClassLoader().getResourceAsStream("plugin.yml"));
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        plugin.onEnable();
        return plugin;
    }

    public void stop() {
        plugin.onDisable();
        tasks.clear();
    }

    public String getPluginName() { return (String) description.get("name"); }
    public File getWorldContainer() { return folder; }
    public World getWorld(String name) { return worlds.get(name); }
    public World createWorld(String name) { return worlds.computeIfAbsent(name, World::new); }
    public PluginManager getPluginManager() { return pluginManager; }
    public boolean addRecipe(CraftingRecipe recipe) { return recipes.add(recipe); }
    public int getCurrentTick() { return ticks; }

    public void schedule(Runnable task, long delay, long period) {
        long[] next = {ticks + delay};
        tasks.add(() -> {
            if (next[0] > ticks) return;
            next[0] += period;
            task.run();
        });
    }

    public void tick() {
        List.copyOf(tasks).forEach(Runnable::run);
        ticks++;
    }
}
