// Stand-in for the Paper API.
package org.bukkit.inventory;

import org.bukkit.NamespacedKey;

/**
 * Lacks Paper's group and category.
 */
public abstract class CraftingRecipe {
    final NamespacedKey key;
    final ItemStack result;

    protected CraftingRecipe(NamespacedKey key, ItemStack result) {
        this.key = key;
        this.result = result;
    }

    public NamespacedKey getKey() { return key; }
    public ItemStack getResult() { return result.clone(); }
}
