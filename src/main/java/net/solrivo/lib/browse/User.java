/*
 * Holds a single timestamp, stored as a boxed Long.
 */
package net.solrivo.lib.browse;

public class User {
	private final Long time;

	public User(long time) {
		this.time = time;
	}

	public Long getTime() {
		return time;
	}
}
