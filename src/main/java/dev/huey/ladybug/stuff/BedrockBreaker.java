/*
 * Defines a tagged copper shovel that deletes the clicked block when the player crouches and
 * clicks its top face, spending one charge of durability per use. Charges are stored as item
 * damage. The crafted item starts one charge below full damage, each use adds durabilityCost
 * damage, and combining the item with TNT in an anvil removes damage again. Renaming and copper
 * inputs in anvils are blocked, so durability changes only through uses and TNT.
 */
package dev.huey.ladybug.stuff;

import static dev.huey.ladybug.Ladybug.containerKey;
import static dev.huey.ladybug.Ladybug.simpleText;
import static net.kyori.adventure.text.Component.text;
import static net.kyori.adventure.text.format.TextDecoration.ITALIC;

import com.destroystokyo.paper.ParticleBuilder;

import dev.huey.ladybug.Ladybug;

import java.util.Objects;
import java.util.stream.Stream;

import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration.State;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Particle;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.inventory.PrepareAnvilEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.CraftingRecipe;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.persistence.PersistentDataType;

public class BedrockBreaker {

    final String id = "bedrock_breaker";
    final Material material = Material.COPPER_SHOVEL;
    final int durabilityCost = 10;

    public boolean checkItem(ItemStack item) {
        // An item without the tag falls back to a default that is not id, so only items built by
        // getItem match.
        return item.getPersistentDataContainer().getOrDefault(containerKey(), PersistentDataType.STRING, "").equals(id);
    }

    public ItemStack getItem() {
        ItemStack result = new ItemStack(material);
        result.editMeta(Damageable.class, meta -> {
            meta.displayName(simpleText("Bedrock Breaker", NamedTextColor.YELLOW));

            meta.lore(Stream.of(
                    "Click on the top face of a block while crouching to vanish it",
                    "Combine with TNT in anvils to recharge"
            ).map(text -> text(text).color(NamedTextColor.DARK_AQUA).decoration(ITALIC, State.FALSE)).toList());
            meta.setEnchantmentGlintOverride(true);

            // Damage is max minus one charge, so a fresh item has exactly one use before it reads
            // as empty.
            meta.setDamage(material.getMaxDurability() - durabilityCost);
        });
        result.editPersistentDataContainer(container -> {
            container.set(containerKey(), PersistentDataType.STRING, id);
        });
        return result;
    }

    public CraftingRecipe getRecipe() {
        ItemStack result = getItem();
        // The key is the plugin namespace plus id; the recipe yields the tagged item from getItem.
        NamespacedKey key = new NamespacedKey(Ladybug.instance, id);
        ShapedRecipe recipe = new ShapedRecipe(key, result);
        recipe.shape(
                " # ",
                " T ",
                " O "
        );
        recipe.setIngredient('#', Material.TNT);
        recipe.setIngredient('T', Material.PISTON);
        recipe.setIngredient('O', Material.OBSIDIAN);
        return recipe;
    }

    public void handleAnvil(ItemStack first, ItemStack second, ItemStack result, PrepareAnvilEvent ev) {
        // A non-null vanilla result whose display name differs from the input's means a new name
        // was typed; it is replaced by an unchanged copy that costs 1 level.
        if (result != null &&
                !Objects.equals(first.getItemMeta().displayName(), result.getItemMeta().displayName())
        ) {
            // prevent renaming
            ev.setResult(first.clone());
            ev.getView().setRepairCost(1);
            return;
        }
        // Without a second item, only the rename check applies.
        if (second == null) return;

        switch (second.getType()) {
            case COPPER_INGOT:
            case COPPER_SHOVEL:
                // Copper inputs get no result, so they never restore durability; item types not
                // listed keep the vanilla result.
                ev.setResult(null);
                break;
            case TNT: {
                result = first.clone();
                Damageable meta = (Damageable) result.getItemMeta();
                // One TNT restores one charge of 10 damage. Example: damage 35 gives maxRepair 3;
                // with 5 TNT, repair is 3, damage drops to 5, and the cost is 3 levels and 3 TNT. A
                // remainder under 10 is never restored.
                int maxRepair = meta.getDamage() / durabilityCost;
                int repair = Math.min(second.getAmount(), maxRepair);
                meta.setDamage(meta.getDamage() - (repair * durabilityCost));
                result.setItemMeta(meta);
                ev.setResult(result);
                ev.getView().setRepairCost(repair);
                ev.getView().setRepairItemCountCost(repair);
                break;
            }
        }
    }

    public void handleInteract(Player pl, ItemStack handItem, Block block, PlayerInteractEvent ev) {
        // Item meta that is not Damageable ends the handler here without cancelling the event.
        if (!(handItem.getItemMeta() instanceof Damageable meta)) return;

        // Creative players skip the cooldown and charge checks, and they are never charged below.
        if (pl.getGameMode() != GameMode.CREATIVE) {
            if (pl.getCooldown(material) > 0) {
                ev.setCancelled(true);
                return;
            }
            // Damage equal to max durability means no charges are left.
            if (meta.getDamage() == material.getMaxDurability()) {
                pl.sendActionBar(simpleText("Low energy, please recharge with TNT in anvils!", NamedTextColor.RED));
                ev.setCancelled(true);
                return;
            }
        }

        if (!pl.isSneaking()) {
            pl.sendActionBar(simpleText("Please crouch to confirm!", NamedTextColor.RED));
            ev.setCancelled(true);
            return;
        }

        // Only a click on the top face counts; side and bottom clicks are cancelled with a hint.
        if (ev.getBlockFace() != BlockFace.UP) {
            pl.sendActionBar(simpleText("Please click on the top face of the block!", NamedTextColor.RED));
            ev.setCancelled(true);
            return;
        }

        if (pl.getGameMode() != GameMode.CREATIVE) {
            pl.setCooldown(material, 20); // 1s
            // Adds one charge of damage, capped at max. At max minus 10, one use reaches max, and
            // the next click is refused as low energy.
            meta.setDamage(Math.min(meta.getDamage() + durabilityCost, material.getMaxDurability()));
            handItem.setItemMeta(meta);
            // Sends the changed item to the client.
            pl.updateInventory();
        }

        Location center = block.getLocation().add(0.5, 0.5, 0.5);
        // The block is set straight to air, so it leaves no drops.
        block.setType(Material.AIR);

        new ParticleBuilder(Particle.ENCHANTED_HIT)
                .allPlayers().location(center)
                .offset(0.2, 0.2, 0.2).count(20).extra(2)
                .spawn();
        pl.swingMainHand();
    }

    public void handleBreakBlock(Player pl, BlockBreakEvent ev) {
        // Any break attempted while holding the breaker is cancelled.
        ev.setCancelled(true);
        pl.sendActionBar(simpleText("Right click instead!", NamedTextColor.RED));
    }
}
