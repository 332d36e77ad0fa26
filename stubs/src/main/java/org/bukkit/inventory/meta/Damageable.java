// Stand-in for the Paper API: the one meta class; every item's meta is Damageable here.
package org.bukkit.inventory.meta;

import java.util.List;
import net.kyori.adventure.text.Component;
import org.bukkit.persistence.PersistentDataContainer;

/**
 * A class here, where Paper's Damageable is an interface that only damageable items' meta
 * implements.
 */
public class Damageable implements ItemMeta, Cloneable {
    Component displayName;
    List<? extends Component> lore;
    Boolean glint;
    int damage;
    PersistentDataContainer container = new PersistentDataContainer();

    public Component displayName() { return displayName; }
    public void displayName(Component name) { displayName = name; }
    public List<? extends Component> lore() { return lore; }
    public void lore(List<? extends Component> lore) { this.lore = lore; }
    public Boolean getEnchantmentGlintOverride() { return glint; }
    public void setEnchantmentGlintOverride(Boolean glint) { this.glint = glint; }
    public int getDamage() { return damage; }
    public void setDamage(int damage) { this.damage = damage; }
    public PersistentDataContainer getPersistentDataContainer() { return container; }

    @Override
    public Damageable clone() {
        try {
            Damageable copy = (Damageable) super.clone();
            copy.container = container.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
