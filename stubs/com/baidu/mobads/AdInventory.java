// Stand-in for the Baidu ads SDK (ad service): not the real SDK. See README.
package com.baidu.mobads;

import java.util.HashMap;
import java.util.Map;

/**
 * What each placement of the stand-in network holds: the text of its ad. Nothing is held until
 * the caller (a test or the example) fills a placement; a load from an empty one fails.
 */
public class AdInventory {

    private static final Map<String, String> placements = new HashMap<>();

    public static synchronized void fill(String placementId, String text) {
        placements.put(placementId, text);
    }

    public static synchronized void clear() {
        placements.clear();
    }

    static synchronized String get(String placementId) {
        return placements.get(placementId);
    }
}
