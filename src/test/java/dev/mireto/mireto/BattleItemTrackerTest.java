package dev.mireto.mireto;

import static org.junit.jupiter.api.Assertions.*;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.ActorType;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.battles.BattleFledEvent;
import com.cobblemon.mod.common.api.events.battles.BattleStartedEvent;
import com.cobblemon.mod.common.api.events.battles.BattleVictoryEvent;
import com.cobblemon.mod.common.pokemon.Pokemon;
import java.io.IOException;
import java.nio.file.Path;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.ModContainer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BattleItemTrackerTest {
	static final Item BERRY = BuiltInRegistries.ITEM.register(ResourceLocation.parse("cobblemon:sitrus_berry"), new Item());
	static final Item FOUND = BuiltInRegistries.ITEM.register(ResourceLocation.parse("cobblemon:leftovers"), new Item());
	final MinecraftServer server = new MinecraftServer();
	final ServerPlayer player = new ServerPlayer(server, 1, 64);

	@BeforeAll
	static void start(@TempDir Path game) {
		System.setProperty("fml.gameDir", game.toString());
		new MireTo(BusBuilder.builder().build(), new ModContainer());
	}

	@BeforeEach
	void defaults() throws IOException {
		MireToTest.load("{}");
	}

	static Pokemon holdingBerry(ServerPlayer owner) {
		return new Pokemon("Pikachu", owner, new ItemStack(BERRY, 1));
	}

	/** Starts a battle, in which the Pokémon comes to hold {@code during}. */
	static PokemonBattle battle(ActorType type, Pokemon pokemon, ItemStack during) {
		PokemonBattle battle = new PokemonBattle(new BattleActor(type, pokemon));
		// The start event comes before the swap, so a snapshot taken then sees the original item,
		// not during.
		CobblemonEvents.BATTLE_STARTED_POST.emit(new BattleStartedEvent.Post(battle));
		pokemon.swapHeldItem(during, false, true);
		return battle;
	}

	static boolean restored(Pokemon pokemon) {
		return ItemStack.matches(pokemon.heldItem(), new ItemStack(BERRY, 1));
	}

	/**
	 * With the default one-tick delay, the tick before end() does nothing and the first tick after
	 * it restores the berry; a further tick leaves the emptied slot empty, so the restore runs
	 * once.
	 */
	@Test
	void victoryRestoresOnceOnTheSecondTick() {
		Pokemon pikachu = holdingBerry(player);
		PokemonBattle battle = battle(ActorType.PLAYER, pikachu, ItemStack.EMPTY);
		CobblemonEvents.BATTLE_VICTORY.emit(new BattleVictoryEvent(battle));
		server.tick();
		battle.end();
		assertFalse(restored(pikachu));
		server.tick();
		assertTrue(restored(pikachu));
		pikachu.swapHeldItem(ItemStack.EMPTY, false, true);
		server.tick();
		assertFalse(restored(pikachu));
	}

	/**
	 * The owned Pokémon is restored within end() because the delay is 0; the wild one has no
	 * owner, so it is restored there too, despite the five-tick delay.
	 */
	@Test
	void anEndWithNoDelayOrNoOwnerRestoresAtOnce() {
		MireToConfig.get().delayTicks = 0;
		Pokemon owned = holdingBerry(player);
		battle(ActorType.PLAYER, owned, ItemStack.EMPTY).end();
		MireToConfig.get().delayTicks = 5;
		MireToConfig.get().restoreWild = true;
		Pokemon wild = holdingBerry(null);
		battle(ActorType.WILD, wild, ItemStack.EMPTY).end();
		assertTrue(restored(owned) && restored(wild));
	}

	/**
	 * Two ticks exceed the default one-tick delay, so any pending restore would already show.
	 */
	@Test
	void aTurnedOffOutcomeDropsTheSnapshot() {
		MireToConfig.get().restoreOnVictory = false;
		MireToConfig.get().restoreOnFlee = false;
		Pokemon won = holdingBerry(player), fled = holdingBerry(player);
		PokemonBattle victory = battle(ActorType.PLAYER, won, ItemStack.EMPTY);
		PokemonBattle flee = battle(ActorType.PLAYER, fled, ItemStack.EMPTY);
		CobblemonEvents.BATTLE_VICTORY.emit(new BattleVictoryEvent(victory));
		CobblemonEvents.BATTLE_FLED.emit(new BattleFledEvent(flee));
		victory.end();
		flee.end();
		server.tick();
		server.tick();
		assertFalse(restored(won) || restored(fled));
	}

	@Test
	void npcAndWildPokemonNeedTheirSetting() {
		// Values set in the first pass carry into the second, because the config reloads only
		// before each test.
		for (boolean on : new boolean[]{false, true}) {
			MireToConfig.get().restoreNpcs = MireToConfig.get().restoreWild = on;
			Pokemon npc = holdingBerry(null), wild = holdingBerry(null);
			battle(ActorType.NPC, npc, ItemStack.EMPTY).end();
			battle(ActorType.WILD, wild, ItemStack.EMPTY).end();
			assertEquals(on, restored(npc));
			assertEquals(on, restored(wild));
		}
	}

	/**
	 * assertSame checks that the tracker kept the very instance handed back, instead of equipping
	 * a copy.
	 */
	@Test
	void anEqualStackIsNotSwapped() {
		Pokemon pikachu = holdingBerry(null);
		ItemStack held = pikachu.heldItem();
		battle(ActorType.PLAYER, pikachu, held).end();
		assertSame(held, pikachu.heldItem());
	}

	/**
	 * Trace: 63 leftovers sit in the one slot and the delay is 0. With the setting on, the 5
	 * leftovers taken from the held slot top it up to 64 and the other 4 are dropped. The off pass
	 * must leave both lists as they were, so it gives the player nothing; it relies on running
	 * second.
	 */
	@Test
	void theItemInTheSlotGoesToTheOwnerAndOnlyTheRestIsDropped() {
		player.addItem(new ItemStack(FOUND, 63));
		MireToConfig.get().delayTicks = 0;
		for (boolean returnToOwner : new boolean[]{true, false}) {
			MireToConfig.get().returnStolenItemsToOwner = returnToOwner;
			Pokemon pikachu = holdingBerry(player);
			battle(ActorType.PLAYER, pikachu, new ItemStack(FOUND, 5)).end();
			assertTrue(restored(pikachu));
			assertEquals("[64 cobblemon:leftovers]", player.inventory.toString());
			assertEquals("[4 cobblemon:leftovers]", player.dropped.toString());
		}
	}
}
