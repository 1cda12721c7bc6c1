// Example host: loads the mod, runs console commands from standard input, plays a battle.
package example;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.ActorType;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.battles.BattleFledEvent;
import com.cobblemon.mod.common.api.events.battles.BattleStartedEvent;
import com.cobblemon.mod.common.api.events.battles.BattleVictoryEvent;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.mojang.brigadier.CommandDispatcher;
import dev.mireto.mireto.MireTo;
import dev.mireto.mireto.MireToConfig;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

public final class ExampleHost {
	public static void main(String[] args) throws Exception {
		System.setProperty("org.slf4j.simpleLogger.defaultLogLevel", "info");
		if (System.getProperty("fml.gameDir") == null) System.setProperty("fml.gameDir", "run");
		new MireTo(BusBuilder.builder().build(), new ModContainer());

		// The dedicated server's console: permission level 4, one command a line.
		CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
		NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
		CommandSourceStack console = new CommandSourceStack(4, message -> System.out.println(message.getString()));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null; ) {
			if (line.isBlank()) continue;
			try {
				dispatcher.execute(line, console);
			} catch (RuntimeException e) {
				System.out.println(e.getMessage());
			}
		}

		// One battle: the berry is eaten, Eevee picks up an item, the wild Pokémon's item changes.
		MinecraftServer server = new MinecraftServer();
		ServerPlayer player = new ServerPlayer(server, 3, 64);
		Pokemon pikachu = new Pokemon("Pikachu", player, stack("cobblemon:sitrus_berry"));
		Pokemon eevee = new Pokemon("Eevee", player, ItemStack.EMPTY);
		Pokemon zigzagoon = new Pokemon("Zigzagoon", null, stack("cobblemon:oran_berry"));
		PokemonBattle battle = new PokemonBattle(new BattleActor(ActorType.PLAYER, pikachu, eevee), new BattleActor(ActorType.WILD, zigzagoon));

		CobblemonEvents.BATTLE_STARTED_POST.emit(new BattleStartedEvent.Post(battle));
		pikachu.swapHeldItem(ItemStack.EMPTY, false, true);
		eevee.swapHeldItem(stack("cobblemon:leftovers"), false, true);
		zigzagoon.swapHeldItem(stack("cobblemon:black_sludge"), false, true);
		String outcome = args.length > 0 ? args[0] : "victory";
		if (outcome.equals("victory")) CobblemonEvents.BATTLE_VICTORY.emit(new BattleVictoryEvent(battle));
		if (outcome.equals("flee")) CobblemonEvents.BATTLE_FLED.emit(new BattleFledEvent(battle));
		battle.end();
		for (int t = 0; t <= MireToConfig.get().delayTicks; t++) server.tick();

		System.out.println("Battle ended by " + outcome + ":");
		for (Pokemon p : new Pokemon[]{pikachu, eevee, zigzagoon}) {
			System.out.println("  " + p.getDisplayName(false).getString() + " holds " + p.heldItem());
		}
		System.out.println("  inventory: " + player.inventory);
		System.out.println("  at the player's feet: " + player.dropped);
	}

	private static ItemStack stack(String id) {
		return new ItemStack(BuiltInRegistries.ITEM.register(ResourceLocation.parse(id), new Item()), 1);
	}
}
