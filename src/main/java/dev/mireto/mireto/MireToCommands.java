/*
 * Adds a /mireto command for gamemaster-level sources: reload rereads the config file and replaces
 * the active settings, while info prints the current value of every setting to the sender.
 */
package dev.mireto.mireto;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

public final class MireToCommands {
	@SubscribeEvent
	public static void register(RegisterCommandsEvent event) {
		CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

		// The permission check sits on the root literal, so both subcommands inherit it; a bare
		// /mireto has no executes and fails.
		dispatcher.register(Commands.literal("mireto")
			.requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
			.then(Commands.literal("reload")
				.executes(ctx -> reload(ctx.getSource())))
			.then(Commands.literal("info")
				.executes(ctx -> info(ctx.getSource())))
		);
	}

	private static int reload(CommandSourceStack source) {
		MireToConfig.reload();
		// Passing true also broadcasts the message to other operators, unlike info, which passes
		// false.
		source.sendSuccess(
			() -> Component.literal("MireTo: config reloaded from mireto.json").withStyle(ChatFormatting.GREEN),
			true
		);
		return Command.SINGLE_SUCCESS;
	}

	private static int info(CommandSourceStack source) {
		// The config is read once into a local, so the lambdas all report the same instance even
		// if a reload replaces it meanwhile.
		MireToConfig cfg = MireToConfig.get();
		source.sendSuccess(() -> Component.literal("MireTo 1.0.0 — NeoForge 21.1.233 / MC 1.21.1"), false);
		source.sendSuccess(() -> Component.literal("  logsEnabled: " + cfg.logsEnabled), false);
		source.sendSuccess(() -> Component.literal("  restorePlayers: " + cfg.restorePlayers), false);
		source.sendSuccess(() -> Component.literal("  restoreNpcs: " + cfg.restoreNpcs), false);
		source.sendSuccess(() -> Component.literal("  restoreWild: " + cfg.restoreWild), false);
		source.sendSuccess(() -> Component.literal("  restoreOnVictory: " + cfg.restoreOnVictory), false);
		source.sendSuccess(() -> Component.literal("  restoreOnFlee: " + cfg.restoreOnFlee), false);
		source.sendSuccess(() -> Component.literal("  returnStolenItemsToOwner: " + cfg.returnStolenItemsToOwner), false);
		source.sendSuccess(() -> Component.literal("  delayTicks: " + cfg.delayTicks), false);
		return Command.SINGLE_SUCCESS;
	}
}
