package nl.brasario.auctionplatform.features.growthbook;

import logging.Log2;

import com.sdk.growthbook.GBSDKBuilder;
import com.sdk.growthbook.network.DefaultGBNetworkClient;

import java.util.HashMap;

/**
 * Starts the GrowthBook SDK with a client key, a host and a custom attribute map that marks the
 * device as mobile, then logs an empty message.
 */
public final class GrowthbookManager {
    public final void setupGrowthbook() {
        HashMap custom = new HashMap();
        custom.put("isMobile", true);
        // Each call builds and initializes a new SDK instance. The instance is not kept in any
        // field.
        new GBSDKBuilder("sdk-CLIENT_KEY_PLACEHOLDER", "https://cdn.growthbook.io/", custom, GrowthbookManager$setupGrowthbook$1.INSTANCE, null, new DefaultGBNetworkClient(), false, 80, null).initialize();
        Log2.log(new Object[0]);
    }
}
