/*
 * Two-state flag read from an int; only code 1 means FRAUD.
 */
package app.async;

public enum FraudFlag {
    NONE(0),
    FRAUD(1);
    public final int code;
    FraudFlag(int code) {
        this.code = code;
    }
    public static FraudFlag fromCode(int code) {
        return code == 1 ? FRAUD : NONE;
    }
}
