// Stand-in for the Countdown service at countdown.tfl.gov.uk, which these machines can't reach.
// It answers the app's two calls on 127.0.0.1 port 80 from its own stops in stubs/countdown/stops.txt:
// markers/swLat/A/swLng/B/neLat/C/neLng/D/ lists the stops inside that box, and stopBoard/ID/ gives
// each route calling at the stop its next bus, worked out from the clock and the route's frequency.
// The hosts file beside it points the app's names here.
package countdown;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class CountdownServer {

	private static HttpServer server;

	public static synchronized void start() throws IOException {
		if (server != null)
			return;
		List<String[]> stops = new ArrayList<String[]>();
		for (String line : Files.readAllLines(Paths.get("stubs/countdown/stops.txt"), StandardCharsets.UTF_8))
			if (!line.startsWith("#"))
				stops.add(line.split("\\|"));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/markers/", exchange -> reply(exchange, markers(stops, exchange.getRequestURI().getPath())));
		server.createContext("/stopBoard/", exchange -> reply(exchange, stopBoard(stops, exchange.getRequestURI().getPath())));
		server.start();
	}

	// path: /markers/swLat/A/swLng/B/neLat/C/neLng/D/
	static String markers(List<String[]> stops, String path) {
		String[] part = path.split("/");
		double swLat = Double.parseDouble(part[3]), swLng = Double.parseDouble(part[5]);
		double neLat = Double.parseDouble(part[7]), neLng = Double.parseDouble(part[9]);
		StringBuilder json = new StringBuilder();
		for (String[] stop : stops) {
			double lat = Double.parseDouble(stop[3]), lng = Double.parseDouble(stop[4]);
			if (lat >= swLat && lat <= neLat && lng >= swLng && lng <= neLng)
				json.append(json.length() == 0 ? "" : ",").append("{\"id\":").append(quote(stop[0]))
						.append(",\"name\":").append(quote(stop[1])).append(",\"towards\":").append(quote(stop[2])).append("}");
		}
		return "{\"markers\":[" + json + "]}";
	}

	// path: /stopBoard/ID/; each route's buses run every N minutes, at an offset of its own
	static String stopBoard(List<String[]> stops, String path) {
		String id = path.split("/")[2];
		long minute = System.currentTimeMillis() / 60000;
		StringBuilder json = new StringBuilder();
		for (String[] stop : stops) {
			if (!stop[0].equals(id))
				continue;
			for (String call : stop[5].split(",")) {
				String[] route = call.split(":");
				int every = Integer.parseInt(route[2]);
				long wait = Math.floorMod((id + route[0]).hashCode() - minute, every);
				json.append(json.length() == 0 ? "" : ",").append("{\"routeId\":").append(quote(route[0]))
						.append(",\"routeName\":").append(quote(route[0])).append(",\"destination\":")
						.append(quote(route[1])).append(",\"estimatedWait\":")
						.append(quote(wait == 0 ? "due" : wait + " min")).append("}");
			}
		}
		return "{\"arrivals\":[" + json + "]}";
	}

	static String quote(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	static void reply(HttpExchange exchange, String json) throws IOException {
		byte[] body = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
