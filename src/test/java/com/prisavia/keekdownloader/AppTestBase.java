package com.prisavia.keekdownloader;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import fetchservice.FetchService;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;

/** The device's part: storage mounted, the fetch-service stand-in serving a media folder. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * Find with this prefix and a name makes the fetch service serve the media file of that name:
	 * clip1 gives clip1.mp4.
	 */
	static final String PAGE = "https://www.keek.com/keek/";

	@Rule
	public TemporaryFolder media = new TemporaryFolder();
	HttpServer server;

	@Before
	public void startDevice() throws IOException {
		// The list is static and outlives the activity; null makes the next launch build a new,
		// empty one.
		KeekDownloader.downloadList = null;
		// an image fetch of an earlier test reports to that test's main looper, which is gone
		ImageLoader.getInstance().busy = false;
		server = startDevice(media.getRoot());
	}

	/** Mounts the storage and serves the media folder through the fetch-service stand-in. */
	static HttpServer startDevice(File mediaFolder) throws IOException {
		// Storage is mounted before launch; a test that wants it removed changes the state before
		// launching.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The device's media store takes the file paths the app registers, as on the Android
		// versions the app was written for; Robolectric's own refuses them (scoped storage).
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, null);
		// Port 0 lets the system pick a free port.
		HttpServer server = FetchService.start(mediaFolder, 0);
		// With the service as the HTTP proxy, hosts such as media-fetch.example never need to
		// resolve. Loopback hosts, such as the stall server's, bypass the proxy under the JVM's
		// default non-proxy hosts.
		System.setProperty("http.proxyHost", server.getAddress().getHostString());
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return server;
	}

	HttpServer stall;
	/**
	 * This is one latch per test; stopDevice counts it down so that no handler stays blocked after
	 * the test.
	 */
	final CountDownLatch release = new CountDownLatch(1);

	/**
	 * An item whose link is served from a server that sends half of 100000 bytes and holds the
	 * rest until release; a name holding "short" ends the transfer at the half.
	 */
	DownloadItem stalledItem(String name) throws IOException {
		if (stall == null) {
			stall = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			stall.createContext("/", exchange -> {
				// Declaring 100000 bytes lets the client tell when a transfer ends at 50000.
				exchange.sendResponseHeaders(200, 100000);
				exchange.getResponseBody().write(new byte[50000]);
				// The flush makes the first half reach the client before the handler blocks; tests
				// wait for bytesDone to pass 0.
				exchange.getResponseBody().flush();
				if (!exchange.getRequestURI().getPath().contains("short")) {
					try {
						release.await();
					} catch (InterruptedException e) {
						return;
					}
					exchange.getResponseBody().write(new byte[50000]);
				}
				exchange.close();
			});
			// Each blocked request needs its own thread; the server's default runs handlers one at
			// a time on its dispatcher thread.
			stall.setExecutor(Executors.newCachedThreadPool());
			stall.start();
		}
		DownloadItem item = new DownloadItem();
		item.setVideoUrl("http://" + stall.getAddress().getHostString() + ":" + stall.getAddress().getPort() + "/" + name + ".mp4");
		item.setThumbnailUrl("");
		item.setTitle(name);
		// The item bypasses Find, so the fields Find would fill are set here.
		item.pageHtml = "";
		return item;
	}

	/** A stalled item listed in the app and started. */
	DownloadItem runningItem(KeekDownloader app) throws IOException {
		DownloadItem item = stalledItem("running");
		app.adapter.add(item);
		item.startDownload(app.getDownloadFolder());
		return item;
	}

	@After
	public void stopDevice() {
		server.stop(0);
		// Releasing the latch before stopping lets blocked handlers finish their responses.
		release.countDown();
		if (stall != null) {
			stall.stop(0);
		}
		// activities of earlier tests keep polling their own list
		if (KeekDownloader.downloadList != null) {
			KeekDownloader.downloadList.clear();
		}
	}

	byte[] media(String name, int size) throws IOException {
		byte[] data = new byte[size];
		// Seeding with the size gives the same bytes for the same size on every run.
		new Random(size).nextBytes(data);
		Files.write(new File(media.getRoot(), name).toPath(), data);
		return data;
	}

	static KeekDownloader launch() {
		KeekDownloader app = Robolectric.buildActivity(KeekDownloader.class).setup().get();
		// Robolectric's TabHost keeps every tab's content hidden: show the downloads list as the
		// downloads tab does
		app.findViewById(R.id.tab3content).setVisibility(View.VISIBLE);
		return app;
	}

	/** Types the text, presses Find and waits for the searching dialog to close. */
	static void find(KeekDownloader app, String text) {
		app.urlInput.setText(text);
		app.findViewById(R.id.findBtn).performClick();
		waitFor(() -> !KeekDownloader.searchDialog.isShowing());
	}

	static DownloadItem item(KeekDownloader app, int position) {
		return (DownloadItem) app.adapter.getItem(position);
	}

	/** Runs the main thread's work of the next 100 ms: posted messages and drawing. */
	static void idle() {
		// This advances the paused main looper's clock by 100 ms and runs what falls due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		// Each round runs the main thread's work for 50 ms, then sleeps so download threads can
		// progress; the final assertion fails after 30 seconds.
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertTrue(condition.getAsBoolean());
	}
}
