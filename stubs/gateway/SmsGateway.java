/*
 * Stand-in for the SMS gateway that the app calls at http://www.sms-gateway.example/api/sms.php:
 * a small HTTP server on this machine, on the JDK's com.sun.net.httpserver alone. It reads user,
 * pass, smsby, mobile (comma-separated numbers) and sms, refuses a missing value or a provider
 * other than fullonsms, site2sms and smsze, and otherwise "sends" one SMS to each number: it
 * records provider, number and text and prints them. It answers in plain text, made from the request.
 * The app reaches it when its JVM has http.proxyHost=127.0.0.1 and http.proxyPort=<port>.
 * Alone: java stubs/gateway/SmsGateway.java <port>
 */
package gateway;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class SmsGateway {
	static final List<String> PROVIDERS = Arrays.asList("fullonsms", "site2sms", "smsze");
	/** The parameters of each request, decoded. */
	public final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();
	/** One entry an SMS sent: provider, number, text. */
	public final List<List<String>> sent = new CopyOnWriteArrayList<>();
	final HttpServer server;

	public SmsGateway(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/api/sms.php", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<>();
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			String[] kv = pair.split("=", 2);
			params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
					kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		requests.add(params);
		String reply = null;
		for (String key : new String[] {"user", "pass", "smsby", "mobile", "sms"})
			if (reply == null && (params.get(key) == null || params.get(key).isEmpty()))
				reply = "ERROR: " + key + " is missing";
		String provider = params.get("smsby");
		if (reply == null && !PROVIDERS.contains(provider))
			reply = "ERROR: unknown provider " + provider;
		int status = 400;
		if (reply == null) {
			String[] numbers = params.get("mobile").split(",");
			for (String number : numbers) {
				sent.add(Arrays.asList(provider, number, params.get("sms")));
				System.out.println("SMS by " + provider + " to " + number + ": " + params.get("sms"));
			}
			reply = "OK: " + numbers.length + " SMS sent by " + provider + " for " + params.get("user")
					+ " to " + String.join(",", numbers);
			status = 200;
		}
		byte[] body = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		SmsGateway gateway = new SmsGateway(Integer.parseInt(args[0]));
		System.out.println("SMS gateway stand-in on 127.0.0.1:" + gateway.port());
	}
}
