// Stand-in for the card game's server (a game's server is not rebuilt). It listens on loopback,
// sends each connection the config in stubs/server/config.txt, records card top-ups and verified
// purchases, and answers the log request with that record as html. One message a line.
// Start it from the project folder: java stubs/server/gameserver/GameServer.java [port, default 5005]
package gameserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

public class GameServer {
	private final ServerSocket server;
	private final List<String> record = new CopyOnWriteArrayList<>();

	public GameServer(int port) throws IOException {
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread accept = new Thread(() -> {
			try {
				while (true) {
					Socket client = server.accept();
					new Thread(() -> serve(client)).start();
				}
			} catch (IOException e) {
				System.out.println("server stopped: " + e);
			}
		});
		accept.setDaemon(true);
		accept.start();
	}

	public int port() {
		return server.getLocalPort();
	}

	private void serve(Socket client) {
		try (client; BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
				PrintWriter out = new PrintWriter(new OutputStreamWriter(client.getOutputStream(), StandardCharsets.UTF_8), true)) {
			for (String line : Files.readAllLines(Paths.get("stubs/server/config.txt"), StandardCharsets.UTF_8)) {
				out.println(line);
			}
			String line;
			while ((line = in.readLine()) != null) {
				String[] message = line.split("\t");
				switch (message[0]) {
				case "napTheCao" -> record.add("Thẻ " + message[1] + ": số " + message[2] + ", seri " + message[3]);
				case "verify" -> record.add("IAP " + message[2] + " (" + message[1] + "): token " + message[3]);
				case "logNap" -> out.println("htmlLognap=<ul>" + record.stream().map(r -> "<li>" + r + "</li>").collect(Collectors.joining()) + "</ul>");
				default -> System.out.println("unknown message: " + line);
				}
				System.out.println("received: " + line);
			}
		} catch (IOException e) {
			System.out.println("connection closed: " + e);
		}
	}

	public static void main(String[] args) throws Exception {
		GameServer server = new GameServer(args.length > 0 ? Integer.parseInt(args[0]) : 5005);
		System.out.println("game server on 127.0.0.1:" + server.port());
		Thread.currentThread().join();
	}
}
