// Stand-in for io.adjoe.protection.RegisterTokenExtra: what the protection library's native token call adds
// besides the token (the names of the device data it used).
package io.adjoe.protection;

public class RegisterTokenExtra {
    public String udsNames;
}
