/*
 * Stand-in for AdMob's InitializationStatus (play-services-ads-api is not served). The stand-in
 * reports no adapters.
 */
package com.google.android.gms.ads.initialization;

import java.util.Map;

public interface InitializationStatus {
    Map<String, AdapterStatus> getAdapterStatusMap();
}
