package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import org.json.JSONObject;

/**
 * Stand-in for the app's servers, which cannot be reached from here: one small HTTP server on
 * 127.0.0.1, reached as the JVM's HTTP proxy and routed by the host and path of each request.
 * <ul>
 * <li>203.0.113.10 /earth/Earth.png and /earth/Earth-FY4.png, and api.wallpaper.example
 * /Earth/getImg.php?from=0|1: the two Earth images, read from its folder.</li>
 * <li>api.wallpaper.example /Earth/imager.php[?from=1]: reads that image from its folder again,
 * "Saved"; /Earth/water.php: covers the corner of the FY image that holds the watermark,
 * "Finished".</li>
 * <li>pay.trsoft.xin /app/payorder/createOrder and /queryWxOrder: the billing service. It records
 * each order it is sent and always answers unpaid.</li>
 * <li>Any other path: the file of that name in its folder.</li>
 * </ul>
 */
public class AppServers {
	public static final String XRK = "Earth.png";
	public static final String FY = "Earth-FY4.png";
	private static final String APP = "api.wallpaper.example/Earth/";
	private static final String PAY = "pay.trsoft.xin/";

	/** The orders the billing service was sent, each as its form fields. */
	public final List<Map<String, String>> orders = new CopyOnWriteArrayList<Map<String, String>>();
	private final File folder;
	private final Map<String, byte[]> images = new ConcurrentHashMap<String, byte[]>();
	private final Map<String, HttpHandler> routes = new ConcurrentHashMap<String, HttpHandler>();
	private final HttpServer server;

	public AppServers(File folder) throws IOException {
		this.folder = folder;
		refresh(XRK);
		refresh(FY);
		route("203.0.113.10/earth/" + XRK, exchange -> send(exchange, 200, images.get(XRK)));
		route("203.0.113.10/earth/" + FY, exchange -> send(exchange, 200, images.get(FY)));
		route(APP + "getImg.php", exchange -> send(exchange, 200, images.get(source(exchange))));
		route(APP + "imager.php", exchange -> {
			refresh(source(exchange));
			send(exchange, 200, "Saved".getBytes(StandardCharsets.UTF_8));
		});
		route(APP + "water.php", exchange -> {
			coverWatermark();
			send(exchange, 200, "Finished".getBytes(StandardCharsets.UTF_8));
		});
		route(PAY + "app/payorder/createOrder", exchange -> {
			orders.add(form(exchange));
			answer(exchange, new JSONObject().put("code", "0000")
					.put("alipayurl", "http://" + PAY + "pay/alipay.jsp")
					.put("wxpayurl", "http://" + PAY + "pay/wxpay.jsp"));
		});
		route(PAY + "app/payorder/queryWxOrder", exchange -> answer(exchange, new JSONObject()
				.put("code", "0000").put("outtradeno", form(exchange).get("outtradeno")).put("status", "unpaid")));
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::dispatch);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	/** Where to point the HTTP proxy setting. */
	public InetSocketAddress address() {
		return server.getAddress();
	}

	public void stop() {
		server.stop(0);
	}

	/** Serves host + path, as "pay.trsoft.xin/app/payorder/queryWxOrder", by the handler. */
	public void route(String hostAndPath, Handler handler) {
		routes.put(hostAndPath, exchange -> {
			try {
				handler.handle(exchange);
			} catch (Exception e) {
				send(exchange, 500, e.toString().getBytes(StandardCharsets.UTF_8));
			}
		});
	}

	/** A route's work; what it throws is answered with 500. */
	public interface Handler {
		void handle(HttpExchange exchange) throws Exception;
	}

	private void dispatch(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String host = uri.getHost() != null ? uri.getHost()
				: exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
		HttpHandler handler = routes.get(host + uri.getPath());
		if (handler != null) {
			handler.handle(exchange);
			return;
		}
		File file = new File(folder, new File(uri.getPath()).getName());
		if (file.isFile()) {
			send(exchange, 200, Files.readAllBytes(file.toPath()));
		} else {
			send(exchange, 404, "Not Found".getBytes(StandardCharsets.UTF_8));
		}
	}

	private static String source(HttpExchange exchange) {
		return "from=1".equals(exchange.getRequestURI().getQuery()) ? FY : XRK;
	}

	private void refresh(String image) throws IOException {
		images.put(image, Files.readAllBytes(new File(folder, image).toPath()));
	}

	/** Fills the lower right corner, where the FY image carries its watermark, with black. */
	private void coverWatermark() throws IOException {
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(images.get(FY)));
		Graphics2D graphics = image.createGraphics();
		graphics.setColor(Color.BLACK);
		graphics.fillRect(image.getWidth() * 3 / 4, image.getHeight() * 7 / 8, image.getWidth() / 4, image.getHeight() / 8);
		graphics.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		images.put(FY, png.toByteArray());
	}

	private static Map<String, String> form(HttpExchange exchange) throws IOException {
		Map<String, String> fields = new HashMap<String, String>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			String[] field = pair.split("=", 2);
			fields.put(field[0], field.length > 1 ? URLDecoder.decode(field[1], StandardCharsets.UTF_8) : "");
		}
		return fields;
	}

	private static void answer(HttpExchange exchange, JSONObject json) throws IOException {
		send(exchange, 200, json.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** Answers with the status and body; tests use it for their own routes. */
	public static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
