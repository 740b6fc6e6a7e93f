/*
 * Shared state reached through instance, which MainActivity.onCreate sets before it connects.
 */
package com.k2.vmg.trachanh;

import java.util.ArrayList;

public class BemContext {
	public static BemContext instance;

	public GameSession session = new GameSession();
	public ArrayList<String> disableGames = new ArrayList<String>();
}
