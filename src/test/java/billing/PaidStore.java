package billing;

/** Test code alone sets the billing stand-in to paid: a receipt naming the product, signed by no key. */
public final class PaidStore {
	public static void set(boolean paid) {
		Billing.store = !paid ? null : new Billing.Store() {
			public String[] pay(String productId) {
				return new String[] { "{\"orderId\":\"test-order\",\"productId\":\"" + productId + "\"}", "unsigned" };
			}
		};
	}
}
