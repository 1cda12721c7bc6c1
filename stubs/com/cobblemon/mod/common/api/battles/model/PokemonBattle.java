// Stand-in for Cobblemon's PokemonBattle.
package com.cobblemon.mod.common.api.battles.model;

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class PokemonBattle {
	private final UUID battleId = UUID.randomUUID();
	private final List<BattleActor> actors;
	private final List<Function1<PokemonBattle, Unit>> onEndHandlers = new ArrayList<>();

	public PokemonBattle(BattleActor... actors) {
		this.actors = List.of(actors);
	}

	public UUID getBattleId() {
		return battleId;
	}

	public List<BattleActor> getActors() {
		return actors;
	}

	public List<Function1<PokemonBattle, Unit>> getOnEndHandlers() {
		return onEndHandlers;
	}

	/**
	 * Only runs the end handlers in order; Cobblemon's end() also marks the battle as ended.
	 */
	public void end() {
		for (Function1<PokemonBattle, Unit> handler : onEndHandlers) handler.invoke(this);
	}
}
