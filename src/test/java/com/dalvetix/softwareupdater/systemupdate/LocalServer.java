package com.dalvetix.softwareupdater.systemupdate;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

// A server on 127.0.0.1 that stands in for an outside one in a test: it answers every
// request with one status and body, after a delay, and keeps the last request's body.
public class LocalServer {
	private static HttpServer server;
	public static String lastRequest;

	// Serves until the next call; returns the server's address.
	public static String serve(int status, byte[] body) throws IOException {
		return serve(status, body, 0);
	}

	public static String serve(int status, byte[] body, long delayMillis) throws IOException {
		// Only one server runs at a time; a new serve stops the previous one at once.
		if (server != null) server.stop(0);
		// Port 0 lets the system pick a free port, so each call returns a new address.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			lastRequest = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			try {
				Thread.sleep(delayMillis);
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
			exchange.sendResponseHeaders(status, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}
}
