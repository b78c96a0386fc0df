// Stand-in for the Facebook Audience Network SDK (ad service): not the real SDK. See README.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * What each placement of the stand-in network holds. Nothing is held until the caller (a test or
 * the example) fills a placement; a load from an empty placement gets "No fill".
 */
public class AdInventory {

    /** One ad's content, as the network would send it. */
    public static class Creative {
        public String title;
        public String subtitle;
        public String body;
        public String callToAction;
        public String iconUrl;
        public String coverUrl;
        public String choicesIconUrl;
        public String choicesLinkUrl;
    }

    private static final Map<String, Creative> placements = new HashMap<>();

    public static synchronized void fill(String placementId, Creative creative) {
        placements.put(placementId, creative);
    }

    public static synchronized void clear() {
        placements.clear();
    }

    static synchronized Creative get(String placementId) {
        return placements.get(placementId);
    }

    /** Answers a load later on the main looper, as a network reply would arrive. */
    static void answer(final String placementId, final Reply reply) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                reply.onReply(get(placementId));
            }
        });
    }

    interface Reply {
        void onReply(Creative creative);
    }
}
