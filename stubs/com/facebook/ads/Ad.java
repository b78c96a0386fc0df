// Stand-in for the Facebook Audience Network SDK (ad service): not the real SDK. See README.
package com.facebook.ads;

/** Any ad object that the SDK reports to a listener. */
public interface Ad {
}
