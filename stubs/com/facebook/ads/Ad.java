// Stand-in for Facebook's audience network SDK, which no registry here serves: an ad.
package com.facebook.ads;

public interface Ad {
}
