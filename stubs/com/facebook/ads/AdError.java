// Stand-in for Facebook's audience network SDK, which no registry here serves: an ad error.
package com.facebook.ads;

public class AdError {
}
