// Stand-in for the Paper API: tagged values by key.
package org.bukkit.persistence;

import java.util.HashMap;
import java.util.Map;
import org.bukkit.NamespacedKey;

public class PersistentDataContainer {
    final Map<NamespacedKey, Object> values = new HashMap<>();

    /**
     * Ignores the type here; Paper converts the value through it.
     */
    public <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value) { values.put(key, value); }

    @SuppressWarnings("unchecked")
    public <P, C> C getOrDefault(NamespacedKey key, PersistentDataType<P, C> type, C fallback) {
        return (C) values.getOrDefault(key, fallback);
    }

    @Override
    public PersistentDataContainer clone() {
        PersistentDataContainer copy = new PersistentDataContainer();
        copy.values.putAll(values);
        return copy;
    }

    @Override
    public String toString() { return values.toString(); }
}
