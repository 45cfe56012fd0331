// Stand-in for Nokia's in-app purchase API (a billing service); it never completes a payment.
package com.nokia.mid.payment;

/**
 * One product as the store describes it.
 */
public class IAPClientProductData {

	private String productId;
	private String price;

	IAPClientProductData(String productId, String price) {
		this.productId = productId;
		this.price = price;
	}

	public String getProductId() {
		return this.productId;
	}

	/**
	 * The stand-in has no product titles, so the id serves as one.
	 */
	public String getTitle() {
		return this.productId;
	}

	public String getPrice() {
		return this.price;
	}
}
