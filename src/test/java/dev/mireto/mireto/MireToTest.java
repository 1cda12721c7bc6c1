/*
 * Checks how the config file under fml.gameDir is written, read and reloaded, and who may run the
 * mireto info and reload commands. Each test gets its own temp game folder. load() writes JSON to
 * MireToConfig.path(), loads it and returns the shared settings; BattleItemTrackerTest borrows it
 * to reset defaults.
 */
package dev.mireto.mireto;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MireToTest {
	@TempDir
	Path game;

	@BeforeEach
	void useGameDir() {
		System.setProperty("fml.gameDir", game.toString());
	}

	static MireToConfig load(String json) throws IOException {
		// A fresh temp folder has no config folder yet.
		Files.createDirectories(MireToConfig.path().getParent());
		Files.writeString(MireToConfig.path(), json);
		MireToConfig.load();
		return MireToConfig.get();
	}

	@Test
	void startWritesTheDefaultsIntoAnEmptyGameFolder() throws IOException {
		// Loading {} first returns the shared settings to defaults, so the file written in the
		// fresh folder cannot carry values from earlier loads.
		load("{}");
		System.setProperty("fml.gameDir", game.resolve("fresh").toString());
		new MireTo(BusBuilder.builder().build(), new ModContainer());
		var saved = JsonParser.parseString(Files.readString(MireToConfig.path()));
		// Compared as JSON trees, so field order and spacing in the file do not matter.
		assertEquals(new Gson().toJsonTree(new MireToConfig()), saved);
	}

	@Test
	void aFileIsReadOverTheDefaultsAndANegativeDelayBecomesZero() throws IOException {
		MireToConfig cfg = load("{\"restoreWild\": true, \"delayTicks\": -5}");
		assertTrue(cfg.restoreWild && cfg.restorePlayers);
		assertEquals(0, cfg.delayTicks);
	}

	@Test
	void anEmptyFileKeepsTheSettingsAndABrokenOneGivesTheDefaultsAndStays() throws IOException {
		load("{\"restoreWild\": true}");
		// The first load turns restoreWild on, an empty file leaves it on, and unparsable text
		// gives back the default false without the file being rewritten.
		assertTrue(load("").restoreWild);
		assertFalse(load("not json").restoreWild);
		assertEquals("not json", Files.readString(MireToConfig.path()));
	}

	@Test
	void infoAndReloadAnswerOperatorsOnly() throws IOException {
		load("{\"delayTicks\": 7}");
		new MireTo(BusBuilder.builder().build(), new ModContainer());
		CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
		NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
		List<String> out = new ArrayList<>();
		// The commands accept level 2 but refuse the level 1 source below.
		CommandSourceStack operator = new CommandSourceStack(2, message -> out.add(message.getString()));

		dispatcher.execute("mireto info", operator);
		assertEquals("MireTo 1.0.0 — NeoForge 21.1.233 / MC 1.21.1", out.get(0));
		assertTrue(out.containsAll(List.of("  delayTicks: 7", "  restoreWild: false")));

		Files.writeString(MireToConfig.path(), "{\"restoreWild\": true}");
		out.clear();
		dispatcher.execute("mireto reload", operator);
		dispatcher.execute("mireto info", operator);
		assertEquals("MireTo: config reloaded from mireto.json", out.get(0));
		// The new file lacks delayTicks, so it shows the default 1 rather than the earlier 7:
		// reload reads over the defaults.
		assertTrue(out.containsAll(List.of("  delayTicks: 1", "  restoreWild: true")));

		CommandSourceStack player = new CommandSourceStack(1, message -> out.add(message.getString()));
		assertThrows(IllegalArgumentException.class, () -> dispatcher.execute("mireto info", player));
		assertThrows(IllegalArgumentException.class, () -> dispatcher.execute("mireto reload", player));
	}
}
