/*
 * Holds two strings and a timestamp and hashes their concatenation with SHA-256 over UTF-8 bytes.
 */
package app.verify.device;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class TokenHash {
    public String prefix;
    public String suffix;
    public long timestamp;

    public TokenHash(String prefix, String suffix, long timestamp) {
        this.prefix = prefix;
        this.suffix = suffix;
        this.timestamp = timestamp;
    }

    public byte[] computeHash() throws NoSuchAlgorithmException {
        // The parts are joined with no separator: "ab", "cd" and 42 hash the text "abcd42", and a
        // null part is formatted as "null".
        String s = String.format("%s%s%d", prefix, suffix, timestamp);
        if (s == null)
            return new byte[0];

        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        return digest.digest(s.getBytes(Charset.forName("UTF-8")));
    }
}
