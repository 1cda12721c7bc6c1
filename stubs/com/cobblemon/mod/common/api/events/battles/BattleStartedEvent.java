// Stand-in for Cobblemon's BattleStartedEvent.
package com.cobblemon.mod.common.api.events.battles;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;

public final class BattleStartedEvent {
	public static class Post {
		private final PokemonBattle battle;

		public Post(PokemonBattle battle) {
			this.battle = battle;
		}

		public PokemonBattle getBattle() {
			return battle;
		}
	}
}
