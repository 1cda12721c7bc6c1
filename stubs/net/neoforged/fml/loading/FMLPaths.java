// Stand-in for NeoForge's FMLPaths: config/ under -Dfml.gameDir, else the working directory.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
	CONFIGDIR;

	public Path get() {
		return Path.of(System.getProperty("fml.gameDir", "")).resolve("config");
	}
}
