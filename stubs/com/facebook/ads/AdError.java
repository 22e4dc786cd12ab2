// Stand-in for the Audience Network ad SDK: it serves no ads and reaches no server, so the app runs here.
package com.facebook.ads;

/**
 * Carries no error code or message, unlike the SDK's AdError.
 */
public class AdError {
}
