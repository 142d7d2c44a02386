package app.verify.device;

import app.async.ErrorCallback;

/**
 * The callback supplied on initialize; it hears the initialization errors.
 */
public interface InitCallback extends ErrorCallback {
}
