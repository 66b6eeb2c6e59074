package com.prisavia.keekdownloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.widget.RelativeLayout;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class KeekDownloaderTest extends AppTestBase {
	@Test
	public void startShowsThreeTabsMakesTheFolderAndWarnsWithoutStorage() {
		// With storage reported removed before launch, the mount warning must show, yet the test
		// still expects the folder to exist under the external storage directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		KeekDownloader app = launch();
		assertEquals(app.getString(R.string.sdMountedMsg), ShadowToast.getTextOfLatestToast());
		int[] contents = {R.id.tab1content, R.id.tab2content, R.id.tab3content};
		for (int i = 0; i < 3; i++) {
			app.tabHost.setCurrentTab(i);
			assertEquals(contents[i], app.tabHost.getCurrentView().getId());
		}
		assertTrue(new File(Environment.getExternalStorageDirectory(), "KeekVideo").isDirectory());
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("chkFirstLaunch", false));
		assertEquals(1, ((RelativeLayout) app.findViewById(R.id.layoutAdMob)).getChildCount());
	}

	@Test
	public void findQueuesTheLinkOnceAndAnEmptyFieldAsksForOne() throws Exception {
		media("clip1.mp4", 5000);
		KeekDownloader app = launch();
		// The link is picked out of the surrounding text. The title comes from the page name, and
		// both URLs point at the fetch host, the video one with dl=1.
		find(app, "Look at this http://www.keek.com/keek/clip1");
		assertEquals(1, app.adapter.getCount());
		assertEquals("clip1", item(app, 0).getTitle());
		assertEquals("http://media-fetch.example/video/clip1.mp4?dl=1", item(app, 0).videoUrl);
		assertEquals("http://media-fetch.example/thumbnail/clip1.mp4", item(app, 0).getThumbUrl());
		// Tab 2 is the downloads list, which is shown after a find.
		assertEquals(2, app.tabHost.getCurrentTab());
		// Finding the same link again adds no second row.
		find(app, "http://www.keek.com/keek/clip1");
		assertEquals(1, app.adapter.getCount());
		for (String text : new String[] {"", "no link here"}) {
			ShadowToast.reset();
			app.urlInput.setText(text);
			app.findViewById(R.id.findBtn).performClick();
			assertEquals(app.getString(R.string.followInstructions), ShadowToast.getTextOfLatestToast());
		}
		assertEquals(1, app.adapter.getCount());
	}

	@Test
	public void interstitialIsShownOnEveryOtherLaunch() {
		for (int launch = 1; launch <= 3; launch++) {
			launch();
			idle();
			long shown = ShadowLog.getLogsForTag("Ads").stream().filter(log -> log.msg.contains("shown")).count();
			// The expected counts (launch + 1) / 2 give 1, 1 and 2 for launches 1 to 3, so the ad
			// shows on the first and third launches.
			assertEquals((launch + 1) / 2, shown);
		}
	}

	@Test
	public void optionsMenuCancelsDownloadsAndChoosesTheStorage() throws Exception {
		media("clip1.mp4", 5000);
		KeekDownloader app = launch();
		find(app, PAGE + "clip1");
		waitFor(() -> item(app, 0).state == 2);
		DownloadItem running = runningItem(app);
		app.adapter.add(stalledItem("waiting"));
		// Menu item 3 cancels every waiting or running item and leaves the finished one at state
		// 2.
		shadowOf(app).clickMenuItem(3);
		assertEquals(2, item(app, 0).state);
		assertEquals(4, item(app, 1).state);
		assertEquals(4, item(app, 2).state);

		shadowOf(app).clickMenuItem(4);
		CharSequence[] choices = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
		// With no removable volume mounted, the chooser offers internal storage only.
		assertEquals(1, choices.length);
		assertTrue(choices[0].toString().contains(app.getString(R.string.internalLocation)));

		File card = presentCard();
		shadowOf(app).clickMenuItem(4);
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(2, dialog.getItems().length);
		// Choosing the card, at index 1, stores 1 under "storage" and moves the folder to the same
		// folder name on the card, with a trailing separator, creating it there.
		dialog.clickOnItem(1);
		assertEquals(1, app.prefs.getInt("storage", 0));
		assertEquals(new File(card, "KeekVideo").getPath() + "/", app.getDownloadFolder());
		assertTrue(new File(card, "KeekVideo").isDirectory());

		// Once the card is unmounted, asking for the folder falls back to the external storage
		// directory and resets the preference to 0.
		ShadowEnvironment.setExternalStorageState(card, Environment.MEDIA_REMOVED);
		assertTrue(app.getDownloadFolder().startsWith(Environment.getExternalStorageDirectory().getPath()));
		assertEquals(0, app.prefs.getInt("storage", 1));
	}

	File presentCard() throws Exception {
		// A storage root with one removable, mounted volume folder, which the app's scan of the
		// storage directory takes as the card.
		File storage = media.newFolder("storage");
		File card = new File(storage, "1234-ABCD");
		card.mkdir();
		ShadowEnvironment.setStorageDirectory(storage.toPath());
		ShadowEnvironment.setExternalStorageRemovable(card, true);
		ShadowEnvironment.setExternalStorageState(card, Environment.MEDIA_MOUNTED);
		return card;
	}

	@Test
	public void closingWithActiveDownloadsAsksFirst() throws Exception {
		KeekDownloader app = launch();
		DownloadItem running = runningItem(app);
		// Calling finish() while a download is running shows a confirmation instead of closing.
		app.finish();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.currentDownloading), shadowOf(dialog).getMessage());
		// The negative button keeps both the activity and the download running.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitFor(() -> !dialog.isShowing());
		assertFalse(app.isFinishing());
		assertEquals(1, running.state);

		app.finish();
		// The positive button closes the activity and cancels the running item, setting state 4.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(app::isFinishing);
		assertEquals(4, running.state);
	}

	@Test
	public void savedListComesBackInANewProcessAndRunningItemsResume() throws Exception {
		byte[] clip = media("clip1.mp4", 90000);
		ActivityController<KeekDownloader> first = Robolectric.buildActivity(KeekDownloader.class).setup();
		find(first.get(), PAGE + "clip1");
		waitFor(() -> item(first.get(), 0).state == 2);
		// the process dies halfway through the download
		DownloadItem running = item(first.get(), 0);
		Files.write(new File(running.filePath).toPath(), Arrays.copyOf(clip, 30000));
		// A running state with 30000 of the 90000 bytes on disk is what the saved list holds when
		// the process ends mid-download.
		running.state = 1;
		Bundle saved = new Bundle();
		first.saveInstanceState(saved);
		// The Bundle is written to a Parcel and read back, so only what survives parcelling
		// reaches the new activity.
		Parcel parcel = Parcel.obtain();
		saved.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Bundle restored = Bundle.CREATOR.createFromParcel(parcel);
		// The class loader lets the restored Bundle rebuild the serialized items.
		restored.setClassLoader(getClass().getClassLoader());

		// Clearing the static list makes the second activity start as it would in a fresh process.
		KeekDownloader.downloadList = null;
		ActivityController<KeekDownloader> second = Robolectric.buildActivity(KeekDownloader.class).setup(restored);
		assertEquals(1, second.get().adapter.getCount());
		// The restored running item must finish with the whole clip on disk.
		waitFor(() -> item(second.get(), 0).state == 2);
		assertArrayEquals(clip, Files.readAllBytes(new File(item(second.get(), 0).filePath).toPath()));

		// recreated in the same process, it keeps the one list it already holds
		second.recreate();
		assertEquals(1, second.get().adapter.getCount());
	}

	@Test
	public void openAppButtonLaunchesTheVideoAppOnlyWhenInstalled() {
		KeekDownloader app = launch();
		app.findViewById(R.id.openAppBtn).performClick();
		// With no such package installed, no activity starts.
		assertNull(shadowOf(app).getNextStartedActivity());

		ComponentName main = new ComponentName("com.keek", "com.keek.Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		// Registering a launcher activity for the package makes the button start it.
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
		app.findViewById(R.id.openAppBtn).performClick();
		assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
	}
}
