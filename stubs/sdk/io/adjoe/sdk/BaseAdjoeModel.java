// Stand-in for io.adjoe.sdk.BaseAdjoeModel, the offerwall SDK's base of the models read from its server's answers.
package io.adjoe.sdk;

public class BaseAdjoeModel {
}
