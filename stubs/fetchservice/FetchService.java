// Stand-in for the link-fetch service that the app asks for a video page's media link; the real
// service can't be had here. It runs on loopback and resolves a page link to the media file of
// its folder whose name (without extension) is the link's last path segment:
//   GET /download.php?version=2&url=PAGE  -> {"download_url":"http:\/\/HOST\/video\/FILE?dl=1",
//                                             "video_title":"NAME","duration":"MILLISECONDS"}
//   GET /video/FILE      -> the file, honouring "Range: bytes=N-"
//   GET /thumbnail/FILE  -> a photo itself, or a square PNG for a video
// The app reaches it through the JVM's http.proxyHost/http.proxyPort settings.
// Run: java stubs/fetchservice/FetchService.java MEDIA_FOLDER [PORT]
package fetchservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public final class FetchService implements HttpHandler {
	final File folder;

	FetchService(File folder) {
		this.folder = folder;
	}

	/** Serves the folder on a loopback port (0: any free one). */
	public static HttpServer start(File folder, int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new FetchService(folder));
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
		System.out.println("fetch service on " + server.getAddress());
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		File file = new File(folder, path.substring(path.lastIndexOf('/') + 1));
		if (path.equals("/download.php")) {
			String query = exchange.getRequestURI().getRawQuery();
			String page = URLDecoder.decode(query.substring(query.indexOf("url=") + 4), "UTF-8");
			file = find(page.replaceAll("[?#].*", "").replaceAll("/+$", "").replaceAll(".*/", ""));
			if (file == null) {
				send(exchange, 404, new byte[0], 0);
				return;
			}
			String name = file.getName().replaceAll("\\.[^.]*$", "");
			String link = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/video/" + file.getName() + "?dl=1";
			String reply = "{\"download_url\":\"" + link.replace("/", "\\/") + "\",\"video_title\":\"" + name
					+ "\",\"duration\":\"" + durationMillis(Files.readAllBytes(file.toPath())) + "\"}";
			send(exchange, 200, reply.getBytes(StandardCharsets.UTF_8), 0);
		} else if (path.startsWith("/video/") && file.isFile()) {
			byte[] data = Files.readAllBytes(file.toPath());
			String range = exchange.getRequestHeaders().getFirst("Range");
			int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
			if (from >= data.length && from > 0) {
				send(exchange, 416, new byte[0], 0);
				return;
			}
			if (range != null) {
				exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
			}
			send(exchange, range == null ? 200 : 206, data, from);
		} else if (path.startsWith("/thumbnail/") && file.isFile()) {
			send(exchange, 200, thumbnail(file), 0);
		} else {
			send(exchange, 404, new byte[0], 0);
		}
	}

	File find(String name) {
		File[] files = folder.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			if (files[i].isFile() && files[i].getName().replaceAll("\\.[^.]*$", "").equals(name)) {
				return files[i];
			}
		}
		return null;
	}

	static void send(HttpExchange exchange, int code, byte[] data, int from) throws IOException {
		exchange.sendResponseHeaders(code, data.length - from == 0 ? -1 : data.length - from);
		OutputStream out = exchange.getResponseBody();
		out.write(data, from, data.length - from);
		out.close();
	}

	/** The movie length an MP4's mvhd box gives, in milliseconds; 0 for other files. */
	static long durationMillis(byte[] data) {
		for (int i = 4; i + 36 <= data.length; i++) {
			if (data[i] == 'm' && data[i + 1] == 'v' && data[i + 2] == 'h' && data[i + 3] == 'd') {
				ByteBuffer box = ByteBuffer.wrap(data, i + 4, 32);
				boolean longTimes = box.get() == 1;
				box.position(i + (longTimes ? 24 : 16));
				long timescale = box.getInt() & 0xFFFFFFFFL;
				long duration = longTimes ? box.getLong() : box.getInt() & 0xFFFFFFFFL;
				return timescale == 0 ? 0 : duration * 1000 / timescale;
			}
		}
		return 0;
	}

	/** A photo is its own thumbnail; a video gets a square in a colour taken from its name. */
	static byte[] thumbnail(File file) throws IOException {
		if (file.getName().endsWith(".jpg")) {
			return Files.readAllBytes(file.toPath());
		}
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 64; y++) {
				image.setRGB(x, y, file.getName().hashCode() & 0x7F7F7F);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
