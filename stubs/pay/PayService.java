// Stands in for the payment provider's SDK behind lib.alipay.AlipayManager: no payment service is
// reached and every order comes back unpaid, except the one after a test's own call to
// payNextOrder(). lastOrder() returns the last order: subject, body, price.
package pay;

public class PayService {
	private static boolean payNext;
	private static String[] lastOrder;

	public static synchronized void payNextOrder() {
		payNext = true;
	}

	public static synchronized String[] lastOrder() {
		return lastOrder;
	}

	/** Returns whether the order was paid. */
	public static synchronized boolean pay(String subject, String body, String price) {
		lastOrder = new String[] { subject, body, price };
		boolean paid = payNext;
		payNext = false;
		return paid;
	}
}
