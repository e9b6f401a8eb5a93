/*
 * Stand-in for the company cloud, which can't be had here: a small HTTP server that answers the
 * app's requests from stubs/cloud.json and the images in stubs/images. The app keeps its own URLs;
 * with http.proxyHost=127.0.0.1 and http.proxyPort=port() every plain-HTTP request reaches it.
 */
package cloud;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class CloudStub {
	private static final File DIR = new File("stubs");
	/** The stand-in's data: "companies" by code, each with companyinfo, themeinfo and msg; "apps" by os. */
	public final JsonObject data;
	private final HttpServer server;

	public CloudStub() throws IOException {
		try (FileReader in = new FileReader(new File(DIR, "cloud.json"))) {
			data = JsonParser.parseReader(in).getAsJsonObject();
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::answer);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** Points this JVM's plain-HTTP requests at the stand-in. */
	public void useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port()));
	}

	public void stop() {
		server.stop(0);
	}

	public JsonObject company(String code) {
		JsonElement c = data.getAsJsonObject("companies").get(code);
		return c == null ? null : c.getAsJsonObject();
	}

	private void answer(HttpExchange ex) throws IOException {
		URI uri = ex.getRequestURI();
		Map<String, String> q = query(uri.getRawQuery());
		JsonObject company = company(String.valueOf(q.get("code")));
		String path = uri.getPath();
		String key = null;
		JsonElement value = JsonNull.INSTANCE;
		if (path.endsWith("/imgsmall.php")) {
			image(ex, q);
			return;
		} else if (path.endsWith("/company.php") && "login".equals(q.get("action"))) {
			key = "companyinfo";
		} else if (path.endsWith("/company.php") && "gettheme".equals(q.get("action"))) {
			key = "themeinfo";
		} else if (path.endsWith("/push.php")) {
			key = "msg";
		} else if (path.endsWith("/recommandapp.php")) {
			key = "applist";
			JsonElement apps = data.getAsJsonObject("apps").get(String.valueOf(q.get("os")));
			value = apps == null ? value : apps;
		} else {
			send(ex, 404, new byte[0], "text/plain");
			return;
		}
		if (company != null && company.has(key)) {
			value = company.get(key);
		}
		JsonObject body = new JsonObject();
		body.add(key, value);
		send(ex, 200, body.toString().getBytes("UTF-8"), "application/json; charset=utf-8");
	}

	/** The image that the img URL's path names, scaled to the width imgs. */
	private void image(HttpExchange ex, Map<String, String> q) throws IOException {
		File f = q.get("img") == null ? null : new File(DIR, URI.create(q.get("img")).getPath());
		BufferedImage src = f != null && f.isFile() ? ImageIO.read(f) : null;
		if (src == null) {
			send(ex, 404, new byte[0], "text/plain");
			return;
		}
		int width = q.get("imgs") == null ? src.getWidth() : Integer.parseInt(q.get("imgs"));
		int height = Math.max(1, src.getHeight() * width / src.getWidth());
		BufferedImage out = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		out.getGraphics().drawImage(src.getScaledInstance(width, height, Image.SCALE_SMOOTH), 0, 0, null);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(out, "png", png);
		send(ex, 200, png.toByteArray(), "image/png");
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return q;
	}

	private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}
}
