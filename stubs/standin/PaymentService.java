/*
 * Ignores the amount and always answers unpaid (false).
 */
package standin;

/**
 * Stand-in for the payment service behind the course app's payment screen (none can be had here):
 * no charge goes through, so every payment answers unpaid.
 */
public class PaymentService {

    /** Charges the amount; true when it was paid. */
    public static boolean charge(String amount) {
        return false;
    }
}
