// Stand-in for the Paper API: turns registered ConfigurationSerializable classes into YAML maps and back.
package org.bukkit.configuration.serialization;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ConfigurationSerialization {
    static final Map<String, Class<?>> classes = new HashMap<>();

    public static void registerClass(Class<? extends ConfigurationSerializable> type) { classes.put(type.getName(), type); }

    public static Object serialize(Object value) {
        if (value instanceof List<?> list) return list.stream().map(ConfigurationSerialization::serialize).toList();
        if (!(value instanceof ConfigurationSerializable serializable)) return value;
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("==", value.getClass().getName());
        map.putAll(serializable.serialize());
        return map;
    }

    /** A map naming a registered class becomes that class's deserialize(Map); any other map stays a map. */
    public static Object deserialize(Object value) throws ReflectiveOperationException {
        if (value instanceof List<?> list) {
            List<Object> result = new ArrayList<>();
            for (Object element : list) result.add(deserialize(element));
            return result;
        }
        Class<?> type = value instanceof Map<?, ?> map ? classes.get(map.get("==")) : null;
        return type == null ? value : type.getMethod("deserialize", Map.class).invoke(null, value);
    }
}
