// Stand-in for Cobblemon's Pokemon.
package com.cobblemon.mod.common.pokemon;

import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public class Pokemon {
	private final UUID uuid = UUID.randomUUID();
	private final String name;
	private final ServerPlayer owner;
	private ItemStack heldItem;

	public Pokemon(String name, ServerPlayer owner, ItemStack heldItem) {
		this.name = name;
		this.owner = owner;
		this.heldItem = heldItem;
	}

	public UUID getUuid() {
		return uuid;
	}

	public Component getDisplayName(boolean showGender) {
		return Component.literal(name);
	}

	public ServerPlayer getOwnerPlayer() {
		return owner;
	}

	public ItemStack heldItem() {
		return heldItem;
	}

	/** Equips the stack and returns the one held until now. */
	public ItemStack swapHeldItem(ItemStack stack, boolean decrement, boolean notify) {
		ItemStack previous = heldItem;
		heldItem = stack;
		return previous;
	}
}
