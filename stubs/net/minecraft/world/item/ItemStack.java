// Stand-in for Minecraft's ItemStack.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;

public final class ItemStack {
	public static final ItemStack EMPTY = new ItemStack(null, 0);

	private final Item item;
	private int count;

	public ItemStack(Item item, int count) {
		this.item = item;
		this.count = count;
	}

	public static boolean matches(ItemStack a, ItemStack b) {
		// Compares item and count only; Minecraft's matches also compares data components.
		return a.isEmpty() ? b.isEmpty() : a.item == b.item && a.count == b.count;
	}

	public ItemStack copy() {
		return new ItemStack(item, count);
	}

	public boolean isEmpty() {
		return item == null || count <= 0;
	}

	public Item getItem() {
		return item;
	}

	public int getCount() {
		return isEmpty() ? 0 : count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	@Override
	public String toString() {
		return isEmpty() ? "0 minecraft:air" : count + " " + BuiltInRegistries.ITEM.getKey(item);
	}
}
