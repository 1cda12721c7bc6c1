// Stand-in for Minecraft's server: each tick ends with NeoForge's server tick event.
package net.minecraft.server;

import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
	public void tick() {
		NeoForge.EVENT_BUS.post(new ServerTickEvent.Post());
	}
}
