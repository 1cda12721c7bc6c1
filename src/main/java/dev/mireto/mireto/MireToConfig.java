package dev.mireto.mireto;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.fml.loading.FMLPaths;

/** Mutable JSON config stored under {@code config/mireto.json}. */
public final class MireToConfig {
	private static final Gson GSON = new GsonBuilder()
		.setPrettyPrinting()
		.disableHtmlEscaping()
		.create();

	/**
	 * Replaced as a whole on load, so callers should fetch get() each time and not keep an old
	 * reference.
	 */
	private static MireToConfig INSTANCE = new MireToConfig();

	public static MireToConfig get() {
		return INSTANCE;
	}

	// --------------------------------------------------------------
	// Fields
	// --------------------------------------------------------------

	/** Master logging toggle. */
	public boolean logsEnabled = false;

	/** Restore held items that were on player Pokémon at battle start. */
	public boolean restorePlayers = true;

	/** Restore held items for NPC Pokémon (trainer battles). */
	public boolean restoreNpcs = false;

	/** Restore held items for wild Pokémon. */
	public boolean restoreWild = false;

	/** Restore when a battle ends in victory. */
	public boolean restoreOnVictory = true;

	/** Restore when a battle is fled. */
	public boolean restoreOnFlee = true;

	/** If the Pokémon held a different item before the restore, that item is given to its owner. */
	public boolean returnStolenItemsToOwner = true;

	/** Defer the restore by this many server ticks. */
	public int delayTicks = 1;

	// --------------------------------------------------------------
	// IO
	// --------------------------------------------------------------

	public static Path path() {
		// The file name must match the one named in the reload message.
		return FMLPaths.CONFIGDIR.get().resolve("mireto.json");
	}

	public static void load() {
		Path cfgFile = path();
		try {
			// On the first run the defaults are written and kept in memory unchanged.
			if (Files.notExists(cfgFile)) {
				save(); // write defaults on first run
				return;
			}
			try (Reader reader = Files.newBufferedReader(cfgFile)) {
				MireToConfig loaded = GSON.fromJson(reader, MireToConfig.class);
				// Gson returns null for an empty file. In that case the current settings are kept.
				if (loaded != null) {
					// Fields missing from the JSON keep their declared defaults.
					INSTANCE = loaded;
					// Clamp negative delays to zero.
					if (INSTANCE.delayTicks < 0) INSTANCE.delayTicks = 0;
				}
			}
		} catch (Exception e) {
			// Any parse or IO failure goes back to the defaults. The bad file is not overwritten.
			MireTo.LOGGER.error("Failed to read {}, using defaults", cfgFile, e);
			INSTANCE = new MireToConfig();
		}
	}

	public static void save() {
		Path cfgFile = path();
		try {
			// Creates the config directory if it does not exist, so the first save can succeed.
			Files.createDirectories(cfgFile.getParent());
			try (Writer writer = Files.newBufferedWriter(cfgFile)) {
				GSON.toJson(INSTANCE, writer);
			}
		} catch (IOException e) {
			// A failed write is only logged. The settings in memory stay in effect.
			MireTo.LOGGER.error("Failed to write {}", cfgFile, e);
		}
	}

	public static void reload() {
		load();
		MireTo.LOGGER.info("MireTo config reloaded (logsEnabled={})", INSTANCE.logsEnabled);
	}
}
