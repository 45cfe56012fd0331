// Stand-in for Nokia's in-app purchase API (a billing service); it never completes a payment.
package com.nokia.mid.payment;

/**
 * Receives the answers of IAPClientPaymentManager, later and on another thread.
 */
public interface IAPClientPaymentListener {

	void productDataListReceived(int dataStatus, IAPClientProductData[] iData);

	void purchaseCompleted(int purchaseStatus, String productId);

	void restorationCompleted(int restoreStatus, String productId);
}
