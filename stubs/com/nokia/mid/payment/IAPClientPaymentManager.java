// Stand-in for Nokia's in-app purchase API (a billing service); it never completes a payment.
package com.nokia.mid.payment;

/**
 * Accepts each request (status 1) and answers it on its own thread: product data with plain
 * prices, and a failure for every purchase or restore, so nothing is ever paid for.
 */
public class IAPClientPaymentManager {

	/** Status 1 is an accepted request or a success; the stand-in reports nothing else as one. */
	private static final int OK = 1;
	/** A general failure for a purchase. */
	private static final int PURCHASE_FAILED = -1;
	/** A restore fails as nothing was bought (PaymentManager's "not purchased yet" status). */
	private static final int NOT_PURCHASED = -19;

	private static IAPClientPaymentManager instance;
	private static IAPClientPaymentListener listener;

	private IAPClientPaymentManager() {
	}

	public static IAPClientPaymentManager getIAPClientPaymentManager() throws IAPClientPaymentException {
		if (instance == null) {
			instance = new IAPClientPaymentManager();
		}
		return instance;
	}

	public static void setIAPClientPaymentListener(IAPClientPaymentListener l) {
		listener = l;
	}

	/**
	 * Answers with the asked ids, priced 0.99, 1.99, 2.99 ... USD in the order asked.
	 */
	public int getProductData(final String[] productIds) {
		new Thread(new Runnable() {
			public void run() {
				IAPClientProductData[] data = new IAPClientProductData[productIds.length];
				for (int i = 0; i < productIds.length; i++) {
					data[i] = new IAPClientProductData(productIds[i], i + ".99 USD");
				}
				if (listener != null) {
					listener.productDataListReceived(OK, data);
				}
			}
		}).start();
		return OK;
	}

	public int purchaseProduct(final String productId, int supportsRecords) {
		new Thread(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.purchaseCompleted(PURCHASE_FAILED, productId);
				}
			}
		}).start();
		return OK;
	}

	public int restoreProduct(final String productId, int supportsRecords) {
		new Thread(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.restorationCompleted(NOT_PURCHASED, productId);
				}
			}
		}).start();
		return OK;
	}
}
