/*
 * Holds the placement id strings for the two interstitial ads. SaveShareTest expects them in the
 * ad log messages.
 */
package unique.photo.waterfallphotoframes.Util;

/**
 * Placement ids of the interstitial ads, handed to the ad stand-in in stubs/.
 */
public class Advertise {

    public static final String fb_Interstitial_one = "interstitial-one";
    public static final String fb_Interstitial_two = "interstitial-two";
}
