/*
 * Abstract and memberless; findMatchingResponse returns Sentinel constants and NegativeResponse
 * values through this type.
 */
package app.core;

public abstract class SignatureResult {
}
