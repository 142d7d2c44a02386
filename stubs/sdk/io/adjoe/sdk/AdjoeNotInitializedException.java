// Stand-in for io.adjoe.sdk.AdjoeNotInitializedException, thrown by the offerwall SDK before it is initialised.
package io.adjoe.sdk;

public class AdjoeNotInitializedException extends AdjoeException {
    public AdjoeNotInitializedException(String message) {
        super(message);
    }
}
