/*
 * Keeps one line-based socket connection to the game server. connect opens it on a single
 * background executor and starts a reader thread that posts each incoming line to the main thread,
 * where apply stores it in BemConfig or BemContext.instance. Requests go out through send on the
 * same executor, so one made right after connect waits until the socket is open, and is skipped if
 * opening failed.
 */
package com.k2.vmg.trachanh;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.k2.vmg.trachanh.data.SmsSyntax;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The game session: one TCP connection to the game server, one message a line. */
public class GameSession {
	/**
	 * Runs connect and every send one at a time in call order; it is also the only thread that
	 * sets or uses out.
	 */
	private final ExecutorService network = Executors.newSingleThreadExecutor();
	private final Handler main = new Handler(Looper.getMainLooper());
	private PrintWriter out;

	public void connect(final String host, final int port) {
		network.execute(new Runnable() {
			public void run() {
				try {
					Socket socket = new Socket(host, port);
					out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
					final BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
					// A thread of its own, because readLine blocks and would otherwise hold up
					// every queued send.
					new Thread(new Runnable() {
						public void run() {
							read(in);
						}
					}).start();
				} catch (IOException e) {
					Log.e("GameSession", "connect " + host + ":" + port, e);
				}
			}
		});
	}

	private void read(BufferedReader in) {
		try {
			String line;
			while ((line = in.readLine()) != null) {
				final String message = line;
				main.post(new Runnable() {
					public void run() {
						apply(message);
					}
				});
			}
		} catch (IOException e) {
			Log.e("GameSession", "read", e);
		}
	}

	/** A server message is "key=value"; lists are comma separated, an SMS syntax is "number code". */
	void apply(String message) {
		// Each line needs an '='; the key ends at the first one, so "htmlTygia=<a href=x>" keeps
		// "<a href=x>" whole as the value.
		int eq = message.indexOf('=');
		String key = message.substring(0, eq);
		String value = message.substring(eq + 1);
		// split on an empty string gives one empty item, so an empty value is mapped to no items:
		// "tygiaIap=" sets an empty list instead of failing in parseInt.
		String[] items = value.isEmpty() ? new String[0] : value.split(",");
		switch (key) {
		case "kmViettel": BemConfig.kmViettel = Integer.parseInt(value); break;
		case "kmVina": BemConfig.kmVina = Integer.parseInt(value); break;
		case "kmMobi": BemConfig.kmMobi = Integer.parseInt(value); break;
		case "kmBit": BemConfig.kmBit = Integer.parseInt(value); break;
		case "kmIap": BemConfig.kmIap = Integer.parseInt(value); break;
		case "checkIAP": BemConfig.checkIAP = Boolean.parseBoolean(value); break;
		case "tygiaIap": BemConfig.tygiaIap = toInts(items); break;
		case "tygiaIapKm": BemConfig.tygiaIapKm = toInts(items); break;
		case "htmlTygia": BemConfig.htmlTygia = value; break;
		case "htmlTheBit": BemConfig.htmlTheBit = value; break;
		case "htmlLognap": BemConfig.htmlLognap = value; break;
		case "lstHighSms":
			// Each list key assigns a new list rather than editing the old one, so code that kept
			// the old list keeps its old items.
			BemConfig.lstHighSms = new ArrayList<SmsSyntax>();
			for (String item : items) {
				// Limit 2 splits at the first space only: "9029 AB CD" gives number 9029 and code
				// "AB CD"; every item needs a space.
				String[] sms = item.split(" ", 2);
				BemConfig.lstHighSms.add(new SmsSyntax(sms[0], sms[1]));
			}
			break;
		case "disableGames":
			BemContext.instance.disableGames = new ArrayList<String>(Arrays.asList(items));
			break;
		default:
			Log.w("GameSession", "unknown message " + message);
		}
	}

	private static ArrayList<Integer> toInts(String[] items) {
		ArrayList<Integer> list = new ArrayList<Integer>();
		for (String item : items) list.add(Integer.parseInt(item));
		return list;
	}

	private void send(final String... parts) {
		network.execute(new Runnable() {
			public void run() {
				// Fields are tab-joined, e.g. napTheCao("VINA", "123", "S1") sends napTheCao,
				// VINA, 123 and S1 with tabs between, so no argument may hold a tab.
				if (out != null) out.println(TextUtils.join("\t", parts));
			}
		});
	}

	public void napTheCao(String card, String number, String serial) {
		send("napTheCao", card, number, serial);
	}

	public void sendLogNap() {
		send("logNap");
	}

	public void verify(String packageName, String sku, String token) {
		send("verify", packageName, sku, token);
	}
}
