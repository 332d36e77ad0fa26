// Stand-in for the Paper API: configuration values by top-level key.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class FileConfiguration {
    final Map<String, Object> values = new LinkedHashMap<>();

    /**
     * Only top-level keys; Paper paths reach nested sections by dots.
     */
    public List<?> getList(String path) { return values.get(path) instanceof List<?> list ? list : null; }
    public void set(String path, Object value) { values.put(path, value); }
    public abstract void save(File file) throws IOException;
}
