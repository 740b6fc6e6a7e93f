/*
 * Pairs a number to text with the code sent to it; GameSession.apply builds these.
 */
package com.k2.vmg.trachanh.data;

public class SmsSyntax {
	public String serviceNumber;
	public String serviceCode;

	public SmsSyntax(String serviceNumber, String serviceCode) {
		this.serviceNumber = serviceNumber;
		this.serviceCode = serviceCode;
	}
}
