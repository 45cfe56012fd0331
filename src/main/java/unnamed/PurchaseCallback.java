/*
 * Receives PaymentManager results: the requested product id on success, or a status code on
 * failure.
 */
package unnamed;

public abstract interface PurchaseCallback {
	void onPurchaseResult(String productId);

	void onPurchaseError(int errorCode);
}
