// Stand-in for the Paper API: an item with type, amount and meta; the meta holds the persistent data.
package org.bukkit.inventory;

import static net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer.plainText;

import java.util.function.Consumer;
import org.bukkit.Material;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;

public class ItemStack {
    final Material type;
    final int amount;
    Damageable meta = new Damageable();

    public ItemStack(Material type) { this(type, 1); }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() { return type; }
    public int getAmount() { return amount; }
    /**
     * Gives a meta even for air; Paper gives null.
     */
    public ItemMeta getItemMeta() { return meta.clone(); }

    /**
     * Always true here, with no check that the meta fits the item's type.
     */
    public boolean setItemMeta(ItemMeta meta) {
        this.meta = ((Damageable) meta).clone();
        return true;
    }

    public <M extends ItemMeta> boolean editMeta(Class<M> type, Consumer<? super M> consumer) {
        M edited = type.cast(getItemMeta());
        consumer.accept(edited);
        return setItemMeta(edited);
    }

    /** A copy: changes to it do not reach the item. */
    public PersistentDataContainer getPersistentDataContainer() { return meta.getPersistentDataContainer().clone(); }

    public void editPersistentDataContainer(Consumer<PersistentDataContainer> consumer) {
        consumer.accept(meta.getPersistentDataContainer());
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount);
        copy.meta = meta.clone();
        return copy;
    }

    @Override
    public String toString() {
        String name = meta.displayName() == null ? "" : plainText().serialize(meta.displayName());
        return type + " x" + amount + " \"" + name + "\" damage " + meta.getDamage() + " tag " + meta.getPersistentDataContainer();
    }
}
