/*
 * Plain holder of a product's id, description and price, all kept as strings.
 */
package com.k2.vmg.trachanh.util;

public class ProductInfo {
	public String id;
	public String description;
	public String price;

	public ProductInfo(String id, String description, String price) {
		this.id = id;
		this.description = description;
		this.price = price;
	}
}
