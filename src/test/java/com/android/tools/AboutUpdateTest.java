/*
 * Robolectric tests of the About screen's update check against the test server. config() changes
 * the server's "update_param", refetches the config and waits until the local copy matches.
 * @Before records the default setting and @After puts it back on the server. installed() waits for
 * the install intent and checks it.
 */
package com.android.tools;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.abifong.mfxssc.R;
import com.mellevia.reader.activity.AboutActivity;
import com.mellevia.reader.activity.MainActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The About screen and the in-app update. */
@RunWith(RobolectricTestRunner.class)
public class AboutUpdateTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private String def;

	private String param() {
		return ConfigStore.getInstance().getString(app, "update_param");
	}

	private void config(String json) {
		TestSupport.server().setParam("update_param", json);
		ConfigStore.getInstance().fetch(app);
		// An unset key is read back as an empty string, so null is compared with "".
		TestSupport.pump(() -> param().equals(json == null ? "" : json));
	}

	@Before
	public void readDefault() {
		// The config is fetched asynchronously at startup, so the test waits until the default
		// setting has arrived.
		TestSupport.pump(() -> !param().isEmpty());
		def = param();
	}

	@After
	public void restore() {
		TestSupport.server().setParam("update_param", def);
	}

	private AboutActivity about(Intent intent) {
		// Clearing the dialog history lets dialog() return null when this screen shows no dialog.
		ShadowAlertDialog.reset();
		return Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
	}

	private static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void click(int button) {
		dialog().getButton(button).performClick();
	}

	private static File installed(AboutActivity a) throws Exception {
		// The download finishes asynchronously, so the test waits for the started install activity
		// before reading it.
		TestSupport.pump(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("application/vnd.android.package-archive", i.getType());
		File f = new File(i.getData().getPath());
		// Checks that the installed file holds the bytes the server sent, by their prefix.
		assertTrue(new String(Files.readAllBytes(f.toPath())).startsWith("PK stand-in"));
		return f;
	}

	/** From the shelf: title, version, the optional update's dialog downloads and installs; the button checks again. */
	@Test
	public void aboutShowsVersionAndInstallsOptionalUpdate() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btn_about).performClick();
		AboutActivity a = about(shadowOf(main).getNextStartedActivity());
		assertEquals("关于", ((TextView) a.findViewById(R.id.title)).getText().toString());
		assertEquals("1.5.0", ((TextView) a.findViewById(R.id.version)).getText().toString());
		AlertDialog d = dialog();
		assertEquals("发现新版本 1.5.1", shadowOf(d).getTitle().toString());
		assertEquals("修复已知问题，提升阅读体验", shadowOf(d).getMessage().toString());
		click(AlertDialog.BUTTON_POSITIVE);
		installed(a);
		a.findViewById(R.id.btn_update).performClick();
		// Pressing the update button checks again and shows a new dialog.
		assertNotSame(d, dialog());
	}

	/** Forced: its button downloads, installs and finishes, cancel finishes; not newer or no setting shows nothing. */
	@Test
	public void forcedUpdateFinishesAndOnlyNewerVersionShows() throws Exception {
		// The default setting is optional, so its JSON text is edited to make it forced.
		config(def.replace("\"forced\":false", "\"forced\":true"));
		AboutActivity a = about(null);
		assertEquals("发现新版本，请更新后使用", shadowOf(dialog()).getMessage().toString());
		// In the forced dialog the negative button starts the download.
		click(AlertDialog.BUTTON_NEGATIVE);
		installed(a);
		assertTrue(a.isFinishing());
		AboutActivity b = about(null);
		dialog().cancel();
		TestSupport.pump(b::isFinishing);
		// Version code 50 is not above the installed 50, so no dialog appears.
		config(def.replace("\"versionCode\":51", "\"versionCode\":50"));
		about(null);
		assertNull(dialog());
		config(null);
		about(null);
		assertNull(dialog());
	}

	private File forcedUpdate(String json) throws Exception {
		config(json);
		AboutActivity a = about(null);
		click(AlertDialog.BUTTON_NEGATIVE);
		return installed(a);
	}

	/** A downloaded APK with the right MD5 is installed without downloading; a wrong one is downloaded again. */
	@Test
	public void downloadedApkReusedOnlyWhenMd5Matches() throws Exception {
		String forced = def.replace("\"forced\":false", "\"forced\":true");
		File f = forcedUpdate(forced);
		// The download path points nowhere, so getting the same file proves the stored APK was
		// installed without downloading.
		assertEquals(f, forcedUpdate(forced.replace("/apk/update.apk", "/none")));
		// A one-byte file no longer matches the MD5, so the next run downloads again into the same
		// path.
		Files.write(f.toPath(), new byte[1]);
		assertEquals(f, forcedUpdate(forced));
	}
}
