// Stand-in for Cobblemon's Priority, in the order that listeners run.
package com.cobblemon.mod.common.api;

/**
 * Cobblemon has more levels; NORMAL still runs before LOWEST.
 */
public enum Priority {
	NORMAL, LOWEST
}
