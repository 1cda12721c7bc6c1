// Stand-in for Minecraft's chat Component.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public class Component {
	private final String text;

	private Component(String text) {
		this.text = text;
	}

	public static Component literal(String text) {
		return new Component(text);
	}

	/**
	 * Drops the style; Minecraft applies it.
	 */
	public Component withStyle(ChatFormatting style) {
		return this;
	}

	public String getString() {
		return text;
	}
}
