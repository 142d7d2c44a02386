// Stand-in for com.facetec.sdk.FaceTecCustomization, the face scan SDK's look: the screens' settings that
// DeviceInfoUtils sets, as plain fields.
package com.facetec.sdk;

/**
 * Keeps the face scan screens' look as plain int and boolean fields grouped in nested classes,
 * with one instance per group made along with the object, and each getter returns that same
 * instance, so callers change settings in place. Nothing in this stub reads the values, while the
 * SDK applies them to its scan screens once the customization is set.
 */
public class FaceTecCustomization {
    public static class SessionTimer {
        public int livenessCheckNoInteractionTimeout, idScanNoInteractionTimeout;
    }

    public static class Overlay {
        public int backgroundColor, brandingImage;
        public boolean showBrandingImage;
    }

    public static class Guidance {
        public int backgroundColors, foregroundColor, buttonTextNormalColor, buttonBackgroundNormalColor,
                buttonTextHighlightColor, buttonBackgroundHighlightColor, buttonTextDisabledColor,
                buttonBackgroundDisabledColor, buttonBorderColor, buttonBorderWidth, buttonCornerRadius,
                readyScreenOvalFillColor, readyScreenTextBackgroundColor, readyScreenTextBackgroundCornerRadius,
                retryScreenImageBorderColor, retryScreenImageBorderWidth, retryScreenImageCornerRadius,
                retryScreenOvalStrokeColor, retryScreenSlideshowInterval;
        public boolean enableRetryScreenSlideshowShuffle;
    }

    public static class IdScan {
        public boolean showSelectionScreenBrandingImage;
        public int selectionScreenBrandingImage, selectionScreenBackgroundColors, reviewScreenBackgroundColors,
                captureScreenForegroundColor, reviewScreenForegroundColor, selectionScreenForegroundColor,
                captureScreenFocusMessageTextColor, buttonTextNormalColor, buttonBackgroundNormalColor,
                buttonTextHighlightColor, buttonBackgroundHighlightColor, buttonTextDisabledColor,
                buttonBackgroundDisabledColor, buttonBorderColor, buttonBorderWidth, buttonCornerRadius,
                captureScreenTextBackgroundColor, captureScreenTextBackgroundBorderColor,
                captureScreenTextBackgroundBorderWidth, captureScreenTextBackgroundCornerRadius,
                reviewScreenTextBackgroundColor, reviewScreenTextBackgroundBorderColor,
                reviewScreenTextBackgroundBorderWidth, reviewScreenTextBackgroundCornerRadius,
                captureScreenBackgroundColor, captureFrameStrokeColor, captureFrameStrokeWidth, captureFrameCornerRadius;
    }

    public static class ResultScreen {
        public int backgroundColors, foregroundColor, activityIndicatorColor, customActivityIndicatorRotationInterval,
                resultAnimationBackgroundColor, resultAnimationForegroundColor, resultAnimationSuccessBackgroundImage,
                uploadProgressTrackColor, uploadProgressFillColor;
        public boolean showUploadProgressBar;
    }

    public static class Feedback {
        public int backgroundColors, textColor, cornerRadius, elevation;
    }

    public static class Frame {
        public int backgroundColor, borderColor, borderWidth, cornerRadius, elevation;
    }

    public static class Oval {
        public int strokeColor, progressColor1, progressColor2;
    }

    private final SessionTimer sessionTimer = new SessionTimer();
    private final Overlay overlay = new Overlay();
    private final Guidance guidance = new Guidance();
    private final IdScan idScan = new IdScan();
    private final ResultScreen resultScreen = new ResultScreen();
    private final Feedback feedback = new Feedback();
    private final Frame frame = new Frame();
    private final Oval oval = new Oval();
    private final FaceTecCancelButtonCustomization cancelButton = new FaceTecCancelButtonCustomization();

    public SessionTimer getSessionTimerCustomization() { return sessionTimer; }
    public Overlay getOverlayCustomization() { return overlay; }
    public Guidance getGuidanceCustomization() { return guidance; }
    public IdScan getIdScanCustomization() { return idScan; }
    public ResultScreen getResultScreenCustomization() { return resultScreen; }
    public Feedback getFeedbackCustomization() { return feedback; }
    public Frame getFrameCustomization() { return frame; }
    public Oval getOvalCustomization() { return oval; }
    public FaceTecCancelButtonCustomization getCancelButtonCustomization() { return cancelButton; }
}
