// Stand-in for the Paper API.
package org.bukkit.inventory.meta;

import java.util.List;
import net.kyori.adventure.text.Component;

/**
 * Holds far fewer methods than Paper's ItemMeta.
 */
public interface ItemMeta {
    Component displayName();
    void displayName(Component name);
    List<? extends Component> lore();
    void lore(List<? extends Component> lore);
    Boolean getEnchantmentGlintOverride();
    void setEnchantmentGlintOverride(Boolean glint);
}
