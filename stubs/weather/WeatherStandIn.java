/*
 * Stand-in for the weather server that the app asks (GET /data/2.5/weather?lat=…&lon=…&APPID=…),
 * which can't be had here. It answers with the current weather at the station nearest to lat/lon,
 * read from a data file of stations (see stations.csv beside this file), in the shape and field
 * order that WeatherTask.showWeather scans, written without spaces.
 *
 * Start: java -Djavax.net.ssl.keyStore=target/weather.p12 -Djavax.net.ssl.keyStorePassword=standin
 *        -cp target/classes weather.WeatherStandIn stubs/weather/stations.csv [port]
 * It speaks HTTPS on 127.0.0.1, port 443 unless given, with the key in the JVM's default key store
 * (the build makes target/weather.p12, a self-signed certificate for the app's host); the JVM
 * option -Djdk.net.hosts.file points the app's fixed host at this machine.
 */
package weather;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

public class WeatherStandIn {

	/** One line of the data file: name,lat,lon,condition id,description,kelvin,hPa,wind speed,wind degrees. */
	static class Station {
		String name, description;
		double lat, lon, kelvin, windSpeed;
		int conditionId, pressure, windDegrees;
	}

	final List<Station> stations = new ArrayList<Station>();

	public WeatherStandIn(Path dataFile) throws IOException {
		for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
			if (line.trim().isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split(",");
			Station s = new Station();
			s.name = f[0].trim();
			s.lat = Double.parseDouble(f[1].trim());
			s.lon = Double.parseDouble(f[2].trim());
			s.conditionId = Integer.parseInt(f[3].trim());
			s.description = f[4].trim();
			s.kelvin = Double.parseDouble(f[5].trim());
			s.pressure = Integer.parseInt(f[6].trim());
			s.windSpeed = Double.parseDouble(f[7].trim());
			s.windDegrees = Integer.parseInt(f[8].trim());
			stations.add(s);
		}
	}

	/** The station with the least great-circle distance to lat/lon. */
	Station nearest(double lat, double lon) {
		Station best = null;
		double bestDistance = Double.MAX_VALUE;
		for (Station s : stations) {
			double dLat = Math.toRadians(s.lat - lat), dLon = Math.toRadians(s.lon - lon);
			double a = Math.pow(Math.sin(dLat / 2), 2)
					+ Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(s.lat)) * Math.pow(Math.sin(dLon / 2), 2);
			double distance = 2 * Math.asin(Math.sqrt(a));
			if (distance < bestDistance) {
				bestDistance = distance;
				best = s;
			}
		}
		return best;
	}

	/** The condition group's name, from the first digit of the condition id. */
	static String group(int id) {
		if (id == 800) {
			return "Clear";
		}
		switch (id / 100) {
			case 2: return "Thunderstorm";
			case 3: return "Drizzle";
			case 5: return "Rain";
			case 6: return "Snow";
			case 7: return "Atmosphere";
			case 8: return "Clouds";
			default: return "Extreme";
		}
	}

	static String quote(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	String answer(Station s) {
		// temp_min and temp_max always equal temp here, and fields the public service also sends,
		// such as cod and sys, are left out.
		return "{\"coord\":{\"lon\":" + s.lon + ",\"lat\":" + s.lat + "},"
				+ "\"weather\":[{\"id\":" + s.conditionId + ",\"main\":" + quote(group(s.conditionId))
				+ ",\"description\":" + quote(s.description) + "}],"
				+ "\"main\":{\"temp\":" + s.kelvin + ",\"pressure\":" + s.pressure
				+ ",\"temp_min\":" + s.kelvin + ",\"temp_max\":" + s.kelvin + "},"
				+ "\"wind\":{\"speed\":" + s.windSpeed + ",\"deg\":" + s.windDegrees + "},"
				+ "\"name\":" + quote(s.name) + "}";
	}

	void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
		int status = 200;
		String body;
		try {
			if (!exchange.getRequestURI().getPath().equals("/data/2.5/weather")) {
				status = 404;
				body = "{\"cod\":\"404\",\"message\":\"not found\"}";
			} else if (!query.containsKey("APPID") || stations.isEmpty()) {
				status = 401;
				body = "{\"cod\":401,\"message\":\"no key or no stations\"}";
			} else {
				body = answer(nearest(Double.parseDouble(query.get("lat")), Double.parseDouble(query.get("lon"))));
			}
		} catch (NumberFormatException | NullPointerException e) {
			status = 400;
			body = "{\"cod\":\"400\",\"message\":\"wrong latitude or longitude\"}";
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** Serves the stations over HTTPS on 127.0.0.1:port until the returned server is stopped. */
	public HttpServer start(int port) throws IOException, NoSuchAlgorithmException {
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
		server.createContext("/", this::handle);
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException, NoSuchAlgorithmException {
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 443;
		new WeatherStandIn(Paths.get(args[0])).start(port);
		System.out.println("Weather stand-in on https://127.0.0.1:" + port);
	}
}
