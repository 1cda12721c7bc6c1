// Stand-in for Cobblemon's BattleActor.
package com.cobblemon.mod.common.api.battles.model.actor;

import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.ArrayList;
import java.util.List;

public class BattleActor {
	private final ActorType type;
	private final List<BattlePokemon> pokemonList = new ArrayList<>();

	public BattleActor(ActorType type, Pokemon... pokemon) {
		this.type = type;
		for (Pokemon p : pokemon) pokemonList.add(new BattlePokemon(p));
	}

	public ActorType getType() {
		return type;
	}

	public List<BattlePokemon> getPokemonList() {
		return pokemonList;
	}
}
