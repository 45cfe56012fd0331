/*
 * A singleton that listens to the platform's in-app payment client and sells three products, each
 * with a price string and a credit amount at the same index. requestProducts registers this
 * listener and asks for product data; the reply goes through updatePrices, which replaces the
 * default prices. buy and restoreFullVersion report a failed start at once when the status is not
 * 1. Later outcomes arrive through purchaseCompleted or restorationCompleted, where status 1 or
 * -18 counts as success. Every outcome is passed to the PurchaseCallback given to setListener.
 */
package unnamed;

import com.nokia.mid.payment.IAPClientPaymentException;
import com.nokia.mid.payment.IAPClientPaymentListener;
import com.nokia.mid.payment.IAPClientPaymentManager;
import com.nokia.mid.payment.IAPClientProductData;
import com.nokia.mid.payment.IAPClientUserAndDeviceData;

import javax.microedition.lcdui.AlertType;

import mcf.Application;

public final class PaymentManager implements IAPClientPaymentListener {

	private static PaymentManager instance;
	/**
	 * prices, credits and productIds are parallel arrays indexed 0..2.
	 */
	private String[] prices = {"$0.99", "$1.99", "$2.99"};
	private int[] credits = {20, 50, 100};
	private static final String[] productIds = new String[]{"906326", "906327", "906331"};

	/**
	 * Set by buy; the completion callbacks report this id rather than the one they are given.
	 */
	private String lastProductId;
	private static IAPClientPaymentManager paymentManager;
	private PurchaseCallback listener;

	public final void requestProducts() {
		int dataStatus;

		if (getPaymentManager() != null) {
			// The listener is registered before the request, so the asynchronous reply reaches
			// this instance.
			IAPClientPaymentManager.setIAPClientPaymentListener(this);
			if ((dataStatus = getPaymentManager().getProductData(productIds)) != 1) {
				DebugLog.logError(new StringBuffer("getProductDataStatus:").append(dataStatus).toString());
			}

		} else {
			DebugLog.logError("getIAPManager()==null");
		}
	}

	/**
	 * An index out of range gives null.
	 */
	public static String getProductId2(int i) {
		return i < productIds.length && i >= 0 ? productIds[i] : null;
	}

	public final void buy(String productId) {
		int purchaseStatus = 0;
		this.lastProductId = productId;

		try {
			// The second argument is 1 only for the full-version product, 0 otherwise.
			int supportsRecords = "906323".equals(productId) ? 1 : 0;
			// If no manager could be obtained, the resulting exception is caught below and
			// reported as a failure.
			if ((purchaseStatus = getPaymentManager().purchaseProduct(productId, supportsRecords)) != 1) {
				this.notifyFailure(purchaseStatus);
			}
		} catch (Exception e) {
			DebugLog.logError(new StringBuffer("onBuy").append(e.toString()).toString());
			// purchaseStatus is still 0 if the call threw before returning.
			this.notifyFailure(purchaseStatus);
		}

	}

	public final boolean restoreFullVersion() {
		DebugLog.log("restoreFullVersion");
		int restoreStatus;
		// Reads the field directly, so a manager must already have been obtained through
		// requestProducts or buy.
		if ((restoreStatus = paymentManager.restoreProduct("906323", 1)) != 1) {
			System.out.println("restoreFullVersion::OnError");
			this.notifyFailure(restoreStatus);
			return false;
		} else {
			return true;
		}
	}

	public final void productDataListReceived(int dataStatus, IAPClientProductData[] iData) {
		DebugLog.log(new StringBuffer("productDataListReceived:").append(dataStatus).toString());
		updatePrices(iData);
	}

	public final void productDataReceived(int dataStatus, IAPClientProductData pData) {
		DebugLog.log(new StringBuffer("productDataReceived:").append(dataStatus).toString());
	}

	public final void purchaseCompleted(int purchaseStatus, String productId) {
		DebugLog.log(new StringBuffer("purchaseCompleted ").append(purchaseStatus).append(" ").append(productId).toString());
		// Any status other than 1 or -18 notifies the listener and shows an alert with the
		// matching message.
		if (purchaseStatus != 1 && purchaseStatus != -18) {
			this.notifyFailure(purchaseStatus);
			Application.showAlert("Purchase failure", new StringBuffer("Purchase process failed. ").append(getErrorMessage(purchaseStatus)).toString(), AlertType.ERROR);
		} else if (this.listener != null) {
			this.listener.onPurchaseResult(this.lastProductId);
		}

	}

	public final void restorableProductsReceived(int restoreStatus, IAPClientProductData[] restorableProducts) {
		DebugLog.log(new StringBuffer("restorableProductsReceived ").append(restoreStatus).toString());
		// Restorable products are only logged.
		if (restoreStatus == 1 && restorableProducts != null) {
			for (int i = 0; i < restorableProducts.length; ++i) {
				DebugLog.log(new StringBuffer("restorableProducts[").append(i).append("] ").append(restorableProducts[i].getProductId()).append(" title: ").append(restorableProducts[i].getTitle()).append(" price: ").append(restorableProducts[i].getPrice()).toString());
			}

		}
	}

	public final void restorationCompleted(int restoreStatus, String productId) {
		DebugLog.log(new StringBuffer("restorationCompleted ").append(restoreStatus).append(" ").append(productId).toString());
		if (restoreStatus != 1 && restoreStatus != -18) {
			this.notifyFailure(restoreStatus);
			Application.showAlert("Purchase failure", new StringBuffer("Purchase process failed. ").append(getErrorMessage(restoreStatus)).toString(), AlertType.ERROR);
		} else if (this.listener != null) {
			this.listener.onPurchaseResult(this.lastProductId);
		}

	}

	public final void userAndDeviceDataReceived(int userAndDeviceDataStatus, IAPClientUserAndDeviceData userAndDeviceData) {
		DebugLog.log("userAndDeviceDataReceived");
	}

	/**
	 * Does nothing when no listener is set.
	 */
	private void notifyFailure(int purchaseStatus) {
		if (this.listener != null) {
			this.listener.onPurchaseError(purchaseStatus);
		}

	}

	public final void setListener(PurchaseCallback listener) {
		this.listener = listener;
	}

	public final PurchaseCallback getListener() {
		return this.listener;
	}

	/**
	 * Obtains the manager on first use; if that throws, the field stays null and the next call
	 * tries again.
	 */
	private static IAPClientPaymentManager getPaymentManager() {
		if (paymentManager == null) {
			try {
				paymentManager = IAPClientPaymentManager.getIAPClientPaymentManager();
			} catch (IAPClientPaymentException e) {
				;
			}
		}

		return paymentManager;
	}

	public static PaymentManager getInstance() {
		if (instance == null) {
			instance = new PaymentManager();
		}

		return instance;
	}

	/**
	 * Replaces a default price whose product id matches; unknown ids and entries with an empty id
	 * or price are ignored. For example, "1.99E" becomes "1.99  euro".
	 */
	private void updatePrices(IAPClientProductData[] iData) {
		if (iData != null) {
			for (int i = 0; i < iData.length; ++i) {
				IAPClientProductData prod;
				if ((prod = iData[i]) != null) {
					String productId = prod.getProductId();
					String p = prod.getPrice();
					if (isNonEmpty(productId) && isNonEmpty(p)) {
						// 'E' marks a euro price
						int eo = p.indexOf(69);
						if (eo >= 0) {
							p = p.replace('E', ' ');
							p = new StringBuffer().append(p).append(" euro").toString();
						}

						for (int i2 = 0; i2 < productIds.length; ++i2) {
							if (productId.equals(productIds[i2])) {
								this.prices[i2] = p;
								break;
							}
						}
					}
				}
			}

		} else {
			DebugLog.logError("productDataListReceived null");
		}
	}

	private static boolean isNonEmpty(String s) {
		return s != null && s.length() > 0;
	}

	public static int getProductCount() {
		return productIds.length;
	}

	/**
	 * i must be below getProductCount().
	 */
	public final String getPrice2(int i) {
		return this.prices[i];
	}

	public final int getCredits(int i) {
		return this.credits[i];
	}

	/**
	 * Compares against the same full-version id used by buy and restoreFullVersion.
	 */
	public static boolean isFullVersion(String productId) {
		return "906323".equals(productId);
	}

	private static String getErrorMessage(int purchaseStatus) {
		// -37 and -19 share one message; any unlisted code gets the general message.
		switch (purchaseStatus) {
		case -37:
		case -19:
			return "It seems you haven't purchased the game yet, and therefore restoration of full version is notpossible. Please, use the purchasing options to gain access for the full experience.";
		case -27:
			return "Sending SMS has failed in operator payment.";
		case -26:
			return "Cannot sign in to your Ovi Account. Please check your credentials.";
		case -21:
			return "Unfortunately the number of restorations allowed on the device has exceeded limit.";
		case -20:
			return "Unfortunately the number of restorations allowed for this item has exceeded limit.";
		case -13:
			return "No payment methods are set up in your Ovi account. Please enable some of the methods to be able to proceed.";
		default:
			return "There was a problem with Ovi Services. Please try again later. If the problem persists, please contact the game vendor.";
		}
	}
}
