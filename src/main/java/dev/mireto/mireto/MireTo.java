/*
 * Mod entry point: loads the JSON config, subscribes the battle item tracker to Cobblemon battle
 * events, and hooks the command class onto the game event bus.
 */
package dev.mireto.mireto;

import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;

@Mod(MireTo.MOD_ID)
public final class MireTo {
	public static final String MOD_ID = "mireto";
	public static final Logger LOGGER = LogUtils.getLogger();

	public MireTo(IEventBus modBus, ModContainer container) {
		MireToConfig.load();
		BattleItemTracker.register();
		// Registering the class object subscribes its static @SubscribeEvent methods, so the
		// command tree is added on command registration.
		NeoForge.EVENT_BUS.register(MireToCommands.class);

		LOGGER.info("MireTo ready — snapshots held items at battle start, restores them at battle end.");
	}
}
