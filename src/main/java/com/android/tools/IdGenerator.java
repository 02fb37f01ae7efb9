/*
 * Ids made within the same second are equal, since the value is whole seconds.
 */
package com.android.tools;

/**
 * Ids and time stamps: the current time in seconds.
 */
public class IdGenerator {

	public static int nextId() {
		return (int) (System.currentTimeMillis() / 1000);
	}
}
