// Stand-in for the Paper API: a 3x3 shaped recipe.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;

public class ShapedRecipe extends CraftingRecipe {
    final Map<Character, Material> ingredients = new HashMap<>();
    String[] shape;

    public ShapedRecipe(NamespacedKey key, ItemStack result) { super(key, result); }

    public ShapedRecipe shape(String... rows) {
        shape = rows;
        return this;
    }

    public ShapedRecipe setIngredient(char key, Material ingredient) {
        ingredients.put(key, ingredient);
        return this;
    }

    /** Whether the nine materials of a crafting grid, row by row, fit this recipe. */
    public boolean matches(Material... grid) {
        for (int i = 0; i < 9; i++) {
            if (ingredients.getOrDefault(shape[i / 3].charAt(i % 3), Material.AIR) != grid[i]) return false;
        }
        return true;
    }
}
