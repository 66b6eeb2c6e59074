package com.prisavia.keekdownloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

public class DownloadTest extends AppTestBase {
	static byte[] saved(DownloadItem item) throws Exception {
		return Files.readAllBytes(new File(item.filePath).toPath());
	}

	@Test
	public void queueSavesVideosAndPhotosWholeAndRegistersEachOnce() throws Exception {
		byte[] clip = new byte[150000];
		// an MP4 movie header: time scale 1000, duration 12345
		ByteBuffer.wrap(clip).putInt(108).put("mvhd".getBytes()).putInt(0).putLong(0).putInt(1000).putInt(12345);
		// Written directly so these header bytes stay; the rest of the 150000 bytes are zero.
		Files.write(new File(media.getRoot(), "clip1.mp4").toPath(), clip);
		byte[] photo = media("photo1.jpg", 40000);
		KeekDownloader app = launch();
		find(app, PAGE + "clip1");
		find(app, PAGE + "photo1");
		waitFor(() -> item(app, 0).state == 2 && item(app, 1).state == 2);
		// The download folder ends with a separator, so the path is folder, then title, then
		// extension.
		assertEquals(app.getDownloadFolder() + "clip1.mp4", item(app, 0).filePath);
		assertArrayEquals(clip, saved(item(app, 0)));
		assertEquals(" Video Downloaded", item(app, 0).statusText);
		assertEquals(app.getDownloadFolder() + "photo1.jpg", item(app, 1).filePath);
		assertArrayEquals(photo, saved(item(app, 1)));
		assertEquals(" Photo Downloaded", item(app, 1).statusText);

		List<ShadowContentResolver.InsertStatement> inserts = shadowOf(app.getContentResolver()).getInsertStatements();
		assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, inserts.get(0).getUri());
		assertEquals(item(app, 0).filePath, inserts.get(0).getContentValues().getAsString("_data"));
		// A duration of 12345 units at 1000 units per second is 12.345 s, stored as 12345 ms.
		assertEquals(12345L, (long) inserts.get(0).getContentValues().getAsLong("duration"));
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(1).getUri());
		// Three more polls give the app chances to scan again; the count below must still be four.
		for (int i = 0; i < 3; i++) {
			KeekDownloader.refreshDownloads(app);
			idle();
		}
		List<Intent> scans = shadowOf(app.getApplication()).getBroadcastIntents().stream()
				.filter(intent -> "android.intent.action.MEDIA_SCANNER_SCAN_FILE".equals(intent.getAction()))
				.collect(Collectors.toList());
		assertEquals(4, scans.size()); // the video and audio scans, once for each item
	}

	@Test
	public void atMostTwoRunAtOnce() throws Exception {
		KeekDownloader app = launch();
		for (String name : new String[] {"a", "b", "c"}) {
			app.adapter.add(stalledItem(name));
		}
		// Each pass may start a waiting item, but the first two cannot finish before release, so
		// the third must stay waiting.
		for (int pass = 0; pass < 3; pass++) {
			KeekDownloader.refreshDownloads(app);
		}
		assertEquals(1, item(app, 0).state);
		assertEquals(1, item(app, 1).state);
		assertEquals(0, item(app, 2).state);
		// Releasing both stalled transfers frees the slots, and all three items must then
		// complete.
		release.countDown();
		waitFor(() -> item(app, 0).state == 2 && item(app, 1).state == 2 && item(app, 2).state == 2);
	}

	@Test
	public void cancelDeletesThePartialFileAndAShortTransferIsAnError() throws Exception {
		KeekDownloader app = launch();
		DownloadItem running = stalledItem("running");
		// A name holding "short" ends its response at 50000 of the announced 100000 bytes, which
		// must end in error.
		DownloadItem cut = stalledItem("short");
		app.adapter.add(running);
		app.adapter.add(cut);
		KeekDownloader.refreshDownloads(app);
		KeekDownloader.refreshDownloads(app);
		// Waiting for the first bytes makes sure the transfer has started before the cancel.
		waitFor(() -> running.bytesDone > 0);
		running.cancel();
		assertEquals(4, running.state);
		// The released transfer now runs on, so the task must notice the flag, remove its file and
		// keep state 4 rather than finishing.
		release.countDown();
		waitFor(() -> !new File(running.filePath).exists());
		assertEquals(4, running.state);
		waitFor(() -> cut.state == 3);
	}

	@Test
	public void rowsShowThumbnailTitleAndStatusColour() throws Exception {
		media("clip1.mp4", 150000);
		KeekDownloader app = launch();
		find(app, PAGE + "clip1");
		DownloadItem running = runningItem(app);
		// 50000 bytes is the half the stalling server sends before it holds, so the second row
		// shows a running status.
		waitFor(() -> item(app, 0).state == 2 && running.bytesDone == 50000);
		ListView list = app.findViewById(R.id.downloadlist);
		View row = app.adapter.getView(0, null, list);
		assertEquals("clip1", ((TextView) row.findViewById(R.id.toptext)).getText().toString());
		// Downloaded and running rows get different colours; only the last colour span of each is
		// compared.
		assertStatus(row, app.getString(R.string.progress) + " Video Downloaded", 0xFF2266A6);
		assertStatus(app.adapter.getView(1, null, list), app.getString(R.string.progress) + running.statusText, 0xFFFFC000);
		// The thumbnail arrives from another thread, so the test waits for the drawable.
		waitFor(() -> ((ImageView) row.findViewById(R.id.icon)).getDrawable() != null);
		assertNotNull(ImageLoader.getInstance().cache.get(item(app, 0).getThumbUrl()));
		// drawn again, the row takes the thumbnail from the cache at once
		View again = app.adapter.getView(0, null, list);
		assertNotNull(((ImageView) again.findViewById(R.id.icon)).getDrawable());
		// a request with no view still loads the image into the cache
		media("clip2.mp4", 5000);
		String preview = item(app, 0).getThumbUrl().replace("clip1", "clip2");
		ImageLoader.getInstance().display(null, preview);
		waitFor(() -> ImageLoader.getInstance().cache.get(preview) != null);
	}

	static void assertStatus(View row, String text, int colour) {
		Spanned status = (Spanned) ((TextView) row.findViewById(R.id.bottomtext)).getText();
		assertEquals(text, status.toString());
		// Only the last foreground span is compared, so any earlier ones may carry other colours.
		ForegroundColorSpan[] spans = status.getSpans(0, status.length(), ForegroundColorSpan.class);
		assertEquals(colour, spans[spans.length - 1].getForegroundColor());
	}

	/** Taps the row and returns the menu it opens, checking its labels. */
	static ShadowAlertDialog tap(KeekDownloader app, int position, String... labels) {
		ListView list = app.findViewById(R.id.downloadlist);
		list.performItemClick(null, position, 0);
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(Arrays.asList(labels), Arrays.asList(shadowOf(menu).getItems()));
		return shadowOf(menu);
	}

	@Test
	public void menusOfDownloadedAndFailedItems() throws Exception {
		media("clip1.mp4", 5000);
		media("photo1.jpg", 5000);
		KeekDownloader app = launch();
		find(app, PAGE + "photo1");
		find(app, PAGE + "clip1");
		// No file of that name is served, so this item ends in error.
		find(app, PAGE + "missing");
		waitFor(() -> item(app, 0).state == 2 && item(app, 1).state == 2 && item(app, 2).state == 3);

		// A downloaded item offers Open, Remove and Show path; a photo opens in PictureView, with
		// its path as the extra.
		tap(app, 0, "Open", "Remove", "Show path").clickOnItem(0);
		Intent picture = shadowOf(app).getNextStartedActivity();
		assertEquals(PictureView.class.getName(), picture.getComponent().getClassName());
		assertEquals(item(app, 0).filePath, picture.getStringExtra("pictureView"));
		tap(app, 1, "Open", "Remove", "Show path").clickOnItem(0);
		Intent video = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertEquals("video/*", video.getType());
		assertEquals("file://" + item(app, 1).filePath, video.getData().toString());
		tap(app, 1, "Open", "Remove", "Show path").clickOnItem(2);
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith(item(app, 1).filePath));
		// Remove drops the row, so the failed item moves from position 2 to position 1.
		tap(app, 1, "Open", "Remove", "Show path").clickOnItem(1);
		assertEquals(2, app.adapter.getCount());

		DownloadItem failed = item(app, 1);
		// Retry sets the state and the byte count back to 0 at once; the link is still missing, so
		// the item fails again.
		tap(app, 1, "Retry", "Remove", "Resume").clickOnItem(0);
		assertEquals(0, failed.state);
		assertEquals(0, failed.bytesDone);
		waitFor(() -> failed.state == 3);
		tap(app, 1, "Retry", "Remove", "Resume").clickOnItem(1);
		assertEquals(1, app.adapter.getCount());
	}

	@Test
	public void menusOfRunningCancelledAndWaitingItems() throws Exception {
		KeekDownloader app = launch();
		DownloadItem running = runningItem(app);
		DownloadItem waiting = stalledItem("waiting");
		waiting.state = 4; // kept out of the queue until the end
		app.adapter.add(waiting);

		// A running item offers only Cancel and Cancel and remove; cancelling sets state 4 at
		// once.
		tap(app, 0, "Cancel", "Cancel and remove").clickOnItem(0);
		assertEquals(4, running.state);
		release.countDown();
		waitFor(() -> !new File(running.filePath).exists());
		// A cancelled item offers Remove and Restart; with the server released, Restart gets all
		// 100000 bytes.
		tap(app, 0, "Remove", "Restart").clickOnItem(1);
		waitFor(() -> running.state == 2);
		assertEquals(100000, new File(running.filePath).length());
		// The waiting item was set to state 4, so it shows the cancelled menu, and Remove leaves
		// one row.
		tap(app, 1, "Remove", "Restart").clickOnItem(0);
		assertEquals(1, app.adapter.getCount());

		DownloadItem queued = stalledItem("queued");
		queued.state = 0;
		app.adapter.add(queued);
		// Tapping a waiting item must open no menu, so the latest dialog stays the same object.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		((ListView) app.findViewById(R.id.downloadlist)).performItemClick(null, 1, 0);
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void resumeContinuesFromTheBytesOnDisk() throws Exception {
		byte[] clip = media("clip1.mp4", 120000);
		KeekDownloader app = launch();
		find(app, PAGE + "clip1");
		DownloadItem item = item(app, 0);
		waitFor(() -> item.state == 2);

		// a broken connection leaves part of the file and the item in error
		Files.write(new File(item.filePath).toPath(), Arrays.copyOf(clip, 45000));
		item.state = 3;
		tap(app, 0, "Retry", "Remove", "Resume").clickOnItem(2);
		waitFor(() -> item.state == 2);
		assertArrayEquals(clip, saved(item));

		// the file was deleted: it starts again from the first byte
		new File(item.filePath).delete();
		item.state = 3;
		tap(app, 0, "Retry", "Remove", "Resume").clickOnItem(2);
		waitFor(() -> item.state == 2);
		assertArrayEquals(clip, saved(item));
		assertFalse(item.cancelled);

		// a server that ignores the range sends the whole file: it is written from the first byte
		release.countDown();
		DownloadItem whole = runningItem(app);
		waitFor(() -> whole.state == 2);
		// A 30000-byte file is left on disk; ending at 100000 rather than 130000 bytes shows the
		// reply overwrote it.
		Files.write(new File(whole.filePath).toPath(), new byte[30000]);
		whole.state = 3;
		tap(app, 1, "Retry", "Remove", "Resume").clickOnItem(2);
		waitFor(() -> whole.state == 2);
		assertEquals(100000, new File(whole.filePath).length());
	}
}
