// Stand-in for com.facetec.sdk.FaceTecSDK, the face scan SDK (a device service): it keeps the customization and
// reports its initialisation as done; no scan runs here.
package com.facetec.sdk;

import android.content.Context;

public final class FaceTecSDK {
    public static FaceTecCustomization customization;

    public interface InitializeCallback {
        void onCompletion(boolean successful);
    }

    public static void setCustomization(FaceTecCustomization config) {
        customization = config;
    }

    public static void initializeInProductionMode(Context context, String licenseText, String deviceKeyIdentifier,
            String publicFaceScanEncryptionKey, InitializeCallback callback) {
        callback.onCompletion(true);
    }
}
