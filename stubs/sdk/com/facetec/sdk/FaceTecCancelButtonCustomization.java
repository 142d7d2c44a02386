// Stand-in for com.facetec.sdk.FaceTecCancelButtonCustomization, the face scan SDK's cancel button settings.
package com.facetec.sdk;

import android.graphics.Rect;

/**
 * Cancel button settings; ButtonLocation offers only CUSTOM, unlike the SDK's TOP_LEFT and
 * TOP_RIGHT.
 */
public class FaceTecCancelButtonCustomization {
    public enum ButtonLocation { CUSTOM }

    public int customImage;
    public ButtonLocation location;
    public Rect customLocation;

    public void setLocation(ButtonLocation location) {
        this.location = location;
    }

    public void setCustomLocation(Rect customLocation) {
        this.customLocation = customLocation;
    }
}
