// Stand-in for Nokia's in-app purchase API (a billing service); it never completes a payment.
package com.nokia.mid.payment;

/**
 * User and device data; the stand-in never sends any.
 */
public class IAPClientUserAndDeviceData {
}
