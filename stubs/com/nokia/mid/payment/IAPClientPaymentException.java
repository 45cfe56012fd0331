// Stand-in for Nokia's in-app purchase API (a billing service); it never completes a payment.
package com.nokia.mid.payment;

/**
 * Thrown when no payment manager can be had.
 */
public class IAPClientPaymentException extends Exception {
}
