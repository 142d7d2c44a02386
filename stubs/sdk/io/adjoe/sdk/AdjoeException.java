// Stand-in for io.adjoe.sdk.AdjoeException, the offerwall SDK's checked error.
package io.adjoe.sdk;

public class AdjoeException extends Exception {
    public AdjoeException(String message) {
        super(message);
    }

    public AdjoeException(Throwable cause) {
        super(cause);
    }
}
