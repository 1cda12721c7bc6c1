// Stand-in for Minecraft's server: a task queue that each tick works off.
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.Queue;

public class MinecraftServer {
	private final Queue<Runnable> tasks = new ArrayDeque<>();

	public void execute(Runnable task) {
		tasks.add(task);
	}

	/** Runs the tasks queued before this tick; what they queue waits for the next one. */
	public void tick() {
		for (int n = tasks.size(); n > 0; n--) tasks.poll().run();
	}

	public int getPendingTasksCount() {
		return tasks.size();
	}
}
