/*
 * A stand-in for the store's in-app billing, written for this project: the first commit names no
 * billing library, and buying an issue or a subscription needs one. It holds only the call the
 * app makes, purchase(activity, productId, listener), and answers every purchase as not paid: it
 * makes no receipt, no signature and holds no key. Only code among the tests (in this package,
 * under src/test/java) may put a paid answer in its place.
 */
package billing;

import android.app.Activity;

public final class Billing {

	/** What the store answers to a purchase, on the UI thread. */
	public interface PurchaseListener {
		/** Paid: the store's receipt of the purchase and its signature, for the backend to check. */
		void onPurchased(String productId, String receipt, String signature);

		/** Not paid: the purchase did not complete. */
		void onNotPurchased(String productId);
	}

	/** Pays for a product in the store's place: receipt and signature, or null for unpaid. */
	interface Store {
		String[] pay(String productId);
	}

	/** Null answers unpaid; only test code sets another. */
	static Store store;

	private Billing() {
	}

	/** Starts the purchase of a product; the answer comes after this returns, as the store's would. */
	public static void purchase(Activity activity, final String productId, final PurchaseListener listener) {
		final String[] paid = store == null ? null : store.pay(productId);
		new android.os.Handler(activity.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (paid == null)
					listener.onNotPurchased(productId);
				else
					listener.onPurchased(productId, paid[0], paid[1]);
			}
		});
	}
}
