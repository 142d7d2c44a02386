/*
 * Wraps one mutable HashMap of named values, which callers hand to error logging along with each
 * logged failure.
 */
package app.verify.device;

import java.util.HashMap;

public class ParamsMap {
    public final HashMap<String, Object> params = new HashMap<>();
}
