package com.android.tools;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import stubs.StubServer;

/** The tests' one helper: the stubs/ server and a main-looper pump. */
public final class TestSupport {
	private static StubServer server;

	public static synchronized StubServer server() {
		if (server == null) {
			try {
				server = StubServer.start(0);
			} catch (java.io.IOException e) {
				throw new AssertionError(e);
			}
			System.setProperty("reader.config.url", server.url() + "/config");
		}
		return server;
	}

	/** Runs main-looper tasks and moves the clock on until done holds (background work included). */
	public static void pump(BooleanSupplier done) {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		for (int i = 0; i < 4000 && !done.getAsBoolean(); i++) {
			for (int n = 0; n < 100 && !looper.isIdle(); n++) {
				looper.runOneTask();
			}
			ShadowSystemClock.advanceBy(Duration.ofMillis(5));
			try {
				Thread.sleep(2);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertTrue("timed out waiting", done.getAsBoolean());
	}

	public static void clearStatic(Class<?> type, String... names) {
		try {
			for (String name : names) {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				field.set(null, null);
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
