/*
 * Hashes a file by streaming it through MD5 and returns the digest as a single line of Base64.
 */
package checksum;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * MD5 of a file's bytes, Base64-encoded, as direct uploads send it (Content-MD5).
 */
public class FileHasher {

    /**
     * Returns null when the file cannot be read.
     */
    public static String computeChecksum(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Reads in 8 KB chunks, so memory use stays fixed whatever the file's size.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                // Only the bytes actually read are fed in, because the last chunk may be short.
                digest.update(buffer, 0, read);
            }
            // NO_WRAP keeps the 24-character result free of line breaks, as a header value
            // requires.
            return Base64.encodeToString(digest.digest(), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }
}
