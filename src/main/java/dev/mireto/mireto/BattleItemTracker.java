package dev.mireto.mireto;

import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.ActorType;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.battles.BattleFledEvent;
import com.cobblemon.mod.common.api.events.battles.BattleStartedEvent;
import com.cobblemon.mod.common.api.events.battles.BattleVictoryEvent;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import kotlin.Unit;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Snapshots each battle's held items when it starts and puts them back when it ends. Victory, flee
 * and the end handler can each trigger a restore, so it must run at most once per battle.
 */
public final class BattleItemTracker {
	/** In-flight snapshots, keyed by battle UUID. */
	private static final Map<UUID, BattleSnapshot> SNAPSHOTS = new ConcurrentHashMap<>();

	private BattleItemTracker() {
	}

	public static void register() {
		CobblemonEvents.BATTLE_STARTED_POST.subscribe(Priority.NORMAL, event -> {
			onBattleStarted(event);
			return Unit.INSTANCE;
		});

		// LOWEST priority so that the restore is scheduled after the other victory and flee
		// listeners have run.
		CobblemonEvents.BATTLE_VICTORY.subscribe(Priority.LOWEST, event -> {
			onBattleVictory(event);
			return Unit.INSTANCE;
		});

		CobblemonEvents.BATTLE_FLED.subscribe(Priority.LOWEST, event -> {
			onBattleFled(event);
			return Unit.INSTANCE;
		});
	}

	// ---------------------------------------------------------------------
	// Battle start – snapshot the held items
	// ---------------------------------------------------------------------

	private static void onBattleStarted(BattleStartedEvent.Post event) {
		var battle = event.getBattle();
		var battleId = battle.getBattleId();
		var held = new ArrayList<HeldSnapshot>();

		for (var actor : battle.getActors()) {
			if (!shouldRestore(actor.getType())) continue;

			// Only the original Pokémon is read, so later changes to the battle copy do not leak
			// into the snapshot.
			for (BattlePokemon battlePokemon : actor.getPokemonList()) {
				Pokemon pokemon = battlePokemon.getOriginalPokemon();
				// Defensive copy – we want the exact stack we'll restore later.
				ItemStack snapshotStack = pokemon.heldItem().copy();

				held.add(new HeldSnapshot(
					pokemon.getUuid(),
					snapshotStack,
					displayName(pokemon),
					itemId(snapshotStack),
					actor.getType()
				));
			}
		}

		SNAPSHOTS.put(battleId, new BattleSnapshot(battleId, held));

		// The end handler also schedules a restore. Battles that end without a victory or flee
		// event are still covered, and for the others the second call finds no snapshot or a
		// removed one and does nothing.
		battle.getOnEndHandlers().add(ended -> {
			scheduleRestore(ended);
			return Unit.INSTANCE;
		});

		if (MireToConfig.get().logsEnabled) {
			MireTo.LOGGER.info("[MireTo] Battle {} — snapshot {} Pokémon", battleId, held.size());
			for (HeldSnapshot s : held) {
				MireTo.LOGGER.info("  • {} held {}", s.pokemonName(), s.itemId());
			}
		}
	}

	// ---------------------------------------------------------------------
	// Battle end – restore
	// ---------------------------------------------------------------------

	private static void onBattleVictory(BattleVictoryEvent event) {
		// Disabled restores still drop the snapshot. Without that, the end handler would restore
		// anyway and the map would keep the entry.
		if (!MireToConfig.get().restoreOnVictory) {
			SNAPSHOTS.remove(event.getBattle().getBattleId());
			return;
		}
		scheduleRestore(event.getBattle());
	}

	private static void onBattleFled(BattleFledEvent event) {
		if (!MireToConfig.get().restoreOnFlee) {
			SNAPSHOTS.remove(event.getBattle().getBattleId());
			return;
		}
		scheduleRestore(event.getBattle());
	}

	/** Run the restore after the configured delay, or right away when there is no delay or no server. */
	private static void scheduleRestore(PokemonBattle battle) {
		var battleId = battle.getBattleId();
		var snapshot = SNAPSHOTS.get(battleId);
		// A missing snapshot means the battle was already restored, or was discarded because
		// restores are turned off for this outcome.
		if (snapshot == null) return;

		MinecraftServer server = serverOf(battle);
		// Guards against a negative delay if the config was edited at runtime without a load.
		int delay = Math.max(0, MireToConfig.get().delayTicks);

		// With no owning player the battle has no server to defer on, so the restore runs inline.
		if (server == null || delay == 0) {
			restoreBattle(battle, snapshot);
			return;
		}

		// Deferral by server ticks. The server's task queue runs a task at once on its own thread.
		schedule(delay, () -> restoreBattle(battle, snapshot));
	}

	/**
	 * Counts server ticks and runs the task on the tick after the counter reaches zero. With
	 * delayTicks 2 the task runs on the third tick.
	 */
	private static void schedule(int delayTicks, Runnable task) {
		int[] counter = new int[]{delayTicks};
		NeoForge.EVENT_BUS.addListener(new Consumer<ServerTickEvent.Post>() {
			@Override
			public void accept(ServerTickEvent.Post event) {
				if (counter[0] > 0) {
					counter[0]--;
				} else {
					NeoForge.EVENT_BUS.unregister(this);
					task.run();
				}
			}
		});
	}

	private static void restoreBattle(PokemonBattle battle, BattleSnapshot snapshot) {
		// The atomic remove is the once-only gate. Any later restore for the same battle returns
		// here.
		if (SNAPSHOTS.remove(snapshot.battleId()) == null) return;

		int restored = 0;
		for (var actor : battle.getActors()) {
			if (!shouldRestore(actor.getType())) continue;

			for (BattlePokemon battlePokemon : actor.getPokemonList()) {
				Pokemon pokemon = battlePokemon.getOriginalPokemon();
				HeldSnapshot heldSnapshot = snapshot.find(pokemon.getUuid());
				// Pokémon that joined after the snapshot have no entry and are left alone.
				if (heldSnapshot == null) continue;

				if (restorePokemon(pokemon, heldSnapshot)) restored++;
			}
		}

		if (MireToConfig.get().logsEnabled) {
			MireTo.LOGGER.info("[MireTo] Battle {} — restored {} held item(s)", snapshot.battleId(), restored);
		}
	}

	/**
	 * Restore one Pokémon's held item. Returns {@code true} if a swap actually happened.
	 */
	static boolean restorePokemon(Pokemon pokemon, HeldSnapshot snap) {
		ItemStack current = pokemon.heldItem();
		// The stored stack is copied again so the snapshot itself never ends up equipped and
		// mutated.
		ItemStack target = snap.stack().copy();

		// Skips the swap when the item and its count and components are already equal, so no extra
		// item is handed out.
		if (ItemStack.matches(current, target)) {
			return false;
		}

		// Equip the saved stack; the stack held until now is returned.
		ItemStack previous = pokemon.swapHeldItem(target, false, true);
		String previousId = itemId(previous);
		maybeReturnStolen(pokemon, previous, target);

		if (MireToConfig.get().logsEnabled) {
			MireTo.LOGGER.info("[MireTo] Restored {} on {} (was {})", snap.itemId(), snap.pokemonName(), previousId);
		}
		return true;
	}

	/**
	 * If the Pokémon held a different item than the one put back, give that item to
	 * the owner (or drop it at their feet when the inventory is full).
	 */
	private static void maybeReturnStolen(Pokemon pokemon, ItemStack previous, ItemStack intendedStack) {
		if (!MireToConfig.get().returnStolenItemsToOwner) {
			return;
		}
		// Nothing is returned when the slot was empty or already held an identical stack.
		if (previous.isEmpty() || ItemStack.matches(previous, intendedStack)) {
			return;
		}
		ServerPlayer owner = pokemon.getOwnerPlayer();
		// Pokémon with no owning player lose the previous item.
		if (owner == null) return;

		// addItem can take part of the stack. Only what is left over is dropped.
		ItemStack given = previous.copy();
		if (!owner.addItem(given)) {
			owner.drop(given, false);
		}
		// Empty the returned stack now that the owner has a copy.
		previous.setCount(0);
	}

	private static boolean shouldRestore(ActorType type) {
		MireToConfig cfg = MireToConfig.get();
		// Any other actor type is never restored.
		if (type == ActorType.PLAYER) return cfg.restorePlayers;
		if (type == ActorType.NPC) return cfg.restoreNpcs;
		if (type == ActorType.WILD) return cfg.restoreWild;
		return false;
	}

	private static MinecraftServer serverOf(PokemonBattle battle) {
		for (var actor : battle.getActors()) {
			for (BattlePokemon battlePokemon : actor.getPokemonList()) {
				var owner = battlePokemon.getOriginalPokemon().getOwnerPlayer();
				// The first owned Pokémon found decides the server for the whole battle.
				if (owner != null && owner.getServer() != null) return owner.getServer();
			}
		}
		return null;
	}

	private static String displayName(Pokemon pokemon) {
		try {
			return pokemon.getDisplayName(false).getString();
		} catch (Exception ignored) {
			return pokemon.getUuid().toString();
		}
	}

	private static String itemId(ItemStack stack) {
		// Null and empty stacks both log as air.
		if (stack == null || stack.isEmpty()) return "minecraft:air";
		return BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
	}

	private record BattleSnapshot(UUID battleId, List<HeldSnapshot> held) {
		HeldSnapshot find(UUID pokemonId) {
			for (HeldSnapshot s : held) {
				if (s.pokemonId().equals(pokemonId)) return s;
			}
			return null;
		}
	}

	record HeldSnapshot(UUID pokemonId, ItemStack stack, String pokemonName, String itemId, ActorType actorType) {
	}
}
