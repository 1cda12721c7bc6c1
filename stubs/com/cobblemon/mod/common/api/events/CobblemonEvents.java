// Stand-in for Cobblemon's event hub.
package com.cobblemon.mod.common.api.events;

import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.events.battles.BattleFledEvent;
import com.cobblemon.mod.common.api.events.battles.BattleStartedEvent;
import com.cobblemon.mod.common.api.events.battles.BattleVictoryEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CobblemonEvents {
	public static final EventObservable<BattleStartedEvent.Post> BATTLE_STARTED_POST = new EventObservable<>();
	public static final EventObservable<BattleVictoryEvent> BATTLE_VICTORY = new EventObservable<>();
	public static final EventObservable<BattleFledEvent> BATTLE_FLED = new EventObservable<>();

	public static final class EventObservable<T> {
		private final List<Map.Entry<Priority, Function1<T, Unit>>> listeners = new ArrayList<>();

		public void subscribe(Priority priority, Function1<T, Unit> listener) {
			listeners.add(Map.entry(priority, listener));
			// Stable sort by ordinal: NORMAL listeners run before LOWEST, each group in
			// subscription order; Cobblemon has more priority levels.
			listeners.sort(Map.Entry.comparingByKey());
		}

		public void emit(T event) {
			for (var listener : listeners) listener.getValue().invoke(event);
		}
	}
}
