/*
 * Holds a tile's id, drawable resource and km value.
 */
package com.k2.vmg.trachanh.object;

public class TheCao {
	public int id;
	public int drawable;
	public int km;

	public TheCao(int id, int drawable, int km) {
		this.id = id;
		this.drawable = drawable;
		this.km = km;
	}
}
