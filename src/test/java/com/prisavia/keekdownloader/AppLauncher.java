package com.prisavia.keekdownloader;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app under Robolectric and does the device's part only: storage mounted, the
 * fetch-service stand-in serving -Dmedia=FOLDER behind the JVM's HTTP proxy settings, each link
 * of -Dlinks=A,B,... typed and Find pressed; then it waits for the downloads and prints the rows
 * and the download folder. Not part of the test run: mvn test -Dtest=AppLauncher.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
	@Test
	public void launch() throws Exception {
		HttpServer server = AppTestBase.startDevice(new File(System.getProperty("media", "media")));
		KeekDownloader app = AppTestBase.launch();
		// A limit of -1 keeps empty entries, so with no -Dlinks one empty link is still typed and
		// Find pressed.
		for (String link : System.getProperty("links", "").split(",", -1)) {
			System.out.println("link: \"" + link + "\"");
			// Text without a link only gets a toast, so the toast is printed instead of waiting
			// for the search to finish.
			if (!link.contains("http")) {
				app.urlInput.setText(link);
				app.findViewById(R.id.findBtn).performClick();
				System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			} else {
				AppTestBase.find(app, link);
			}
		}
		AppTestBase.waitFor(() -> {
			for (int i = 0; i < app.adapter.getCount(); i++) {
				// This waits until no item is waiting (0) or downloading (1); waitFor fails after
				// 30 seconds.
				if (AppTestBase.item(app, i).state <= 1) {
					return false;
				}
			}
			return true;
		});
		// the list as the next poll redraws it
		KeekDownloader.refreshDownloads(app);
		// This runs the redraw posted by the poll, so the rows printed below are current.
		AppTestBase.idle();
		ListView list = app.findViewById(R.id.downloadlist);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			System.out.println("row: " + ((TextView) row.findViewById(R.id.toptext)).getText() + " | "
					+ ((TextView) row.findViewById(R.id.bottomtext)).getText());
		}
		for (File file : new File(app.getDownloadFolder()).listFiles()) {
			// A saved file counts as equal only when the media folder holds a file of the same
			// name with the same bytes.
			File source = new File(System.getProperty("media", "media"), file.getName());
			boolean same = source.isFile() && Arrays.equals(Files.readAllBytes(file.toPath()), Files.readAllBytes(source.toPath()));
			System.out.println("file: " + file + " (" + file.length() + " bytes" + (same ? ", equal to " + source : "") + ")");
		}
		server.stop(0);
	}
}
