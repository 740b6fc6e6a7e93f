/*
 * Process-wide settings kept in static fields: the host and port the session connects to, and
 * payment settings that GameSession.apply overwrites as server lines arrive, so every reader sees
 * the last value applied.
 */
package com.k2.vmg.trachanh;

import com.k2.vmg.trachanh.data.SmsSyntax;
import com.k2.vmg.trachanh.util.ProductInfo;

import java.util.ArrayList;

public class BemConfig {
	// game server setting
	public static String host = "127.0.0.1";
	public static int port = 5005;

	// -1: kenh thanh toan dang bao tri
	public static int kmViettel = 0;
	public static int kmVina = 0;
	public static int kmMobi = 0;
	/**
	 * Starts at -1, so this channel counts as in maintenance until the server sends a kmBit line.
	 */
	public static int kmBit = -1;
	public static int kmIap = 0;
	public static boolean checkIAP = true;
	public static boolean isLogNap = false;

	public static ArrayList<Integer> tygiaIap = new ArrayList<Integer>();
	public static ArrayList<Integer> tygiaIapKm = new ArrayList<Integer>();
	public static ArrayList<SmsSyntax> lstHighSms = new ArrayList<SmsSyntax>();
	public static ArrayList<ProductInfo> products;

	public static String htmlTygia = "";
	public static String htmlTheBit = "";
	public static String htmlLognap = "";
}
