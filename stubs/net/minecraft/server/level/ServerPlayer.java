// Stand-in for Minecraft's ServerPlayer: an inventory and what lies at the player's feet.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;

public class ServerPlayer {
	private final MinecraftServer server;
	private final int stackLimit;
	public final List<ItemStack> inventory;
	public final List<ItemStack> dropped = new ArrayList<>();

	public ServerPlayer(MinecraftServer server, int slots, int stackLimit) {
		this.server = server;
		this.stackLimit = stackLimit;
		this.inventory = new ArrayList<>(Collections.nCopies(slots, ItemStack.EMPTY));
	}

	public MinecraftServer getServer() {
		return server;
	}

	/** Fills stacks of the same item and empty slots, in slot order; what does not fit stays in the stack. */
	public boolean addItem(ItemStack stack) {
		for (int i = 0; i < inventory.size() && !stack.isEmpty(); i++) {
			ItemStack slot = inventory.get(i);
			// Unlike Minecraft, ignores components and each item's own stack size.
			if (!slot.isEmpty() && slot.getItem() != stack.getItem()) continue;
			int moved = Math.min(stack.getCount(), stackLimit - slot.getCount());
			inventory.set(i, new ItemStack(stack.getItem(), slot.getCount() + moved));
			stack.setCount(stack.getCount() - moved);
		}
		return stack.isEmpty();
	}

	public void drop(ItemStack stack, boolean throwRandomly) {
		dropped.add(stack);
	}
}
