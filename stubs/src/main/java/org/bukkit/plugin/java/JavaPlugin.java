// Stand-in for the Paper API: the plug-in's base, named from plugin.yml before the subclass is built.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.logging.Logger;
import org.bukkit.Bukkit;
import org.bukkit.Server;

public abstract class JavaPlugin {
    final Server server = Bukkit.getServer();
    final String name = server.getPluginName();

    public String getName() { return name; }
    public Server getServer() { return server; }
    public File getDataFolder() { return new File(server.getWorldContainer(), "plugins/" + name); }
    public Logger getLogger() { return Logger.getLogger(name); }
    public void onEnable() {}
    public void onDisable() {}
}
