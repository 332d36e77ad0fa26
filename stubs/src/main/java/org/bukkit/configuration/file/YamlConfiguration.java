// Stand-in for the Paper API: a configuration loaded from and saved to YAML through SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.exists()) try (Reader in = new FileReader(file)) {
            Map<String, Object> map = new Yaml().load(in);
            if (map != null) for (var entry : map.entrySet()) {
                // Nested maps stay plain maps here; Paper turns them into configuration sections.
                config.values.put(entry.getKey(), ConfigurationSerialization.deserialize(entry.getValue()));
            }
        } catch (Exception e) {
            Logger.getLogger("YamlConfiguration").log(Level.SEVERE, "Cannot load " + file, e);
        }
        return config;
    }

    @Override
    public void save(File file) throws IOException {
        file.getAbsoluteFile().getParentFile().mkdirs();
        Map<String, Object> map = new LinkedHashMap<>();
        values.forEach((key, value) -> map.put(key, ConfigurationSerialization.serialize(value)));
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer out = new FileWriter(file)) {
            new Yaml(options).dump(map, out);
        }
    }
}
