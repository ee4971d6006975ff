package nl.ixvoza.unlockscreen.network;

import android.os.Build;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the X-Auth-Hash, Accept and User-Agent headers to every request.
 * The auth hash is the SHA-512 of nonce + consumer id + API secret, sent as
 * "hash=...,consumer=...,nonce=...".
 */
public class HashingInterceptor implements Interceptor {

    /**
     * Built once per interceptor and includes the running SDK level.
     */
    private final String userAgent = "Acme UnlockApp/1.0 production (Android; SDK: " + Build.VERSION.SDK_INT + ") ";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        // Each call makes a new nonce, so every request gets a different hash.
        builder.addHeader("X-Auth-Hash", generateAuthHash());
        builder.addHeader("Accept", "application/json");
        builder.addHeader("User-Agent", userAgent);
        request = builder.build();

        return chain.proceed(request);
    }

    public String generateAuthHash() {
        // n % 99999 keeps the sign of n, so after +1, n lies between -99997 and 99999.
        int n = new SecureRandom().nextInt();
        n = n % 99999 + 1;
        long now = System.currentTimeMillis();
        // Keeps only the low 32 bits of the clock, so the value can be negative.
        now = (int) now;
        // The nonce is the hex SHA-512 of the time followed by n as decimal text: time 1234 and n
        // 56 hash "123456".
        String nonce = sha512Hex("" + now + n);
        String consumerId = "YOUR_CONSUMER_ID";
        String apiSecret = "YOUR_API_SECRET";
        // The hash covers the nonce, then the consumer id, then the API secret, joined without
        // separators.
        String hash = sha512Hex(nonce + consumerId + apiSecret);
        return "hash=" + hash + ",consumer=" + consumerId + ",nonce=" + nonce;
    }

    private static String sha512Hex(String str) {
        String hex = null;
        try {
            // The SHA-512 digest comes from any installed provider. If the algorithm is missing,
            // the result is null.
            MessageDigest digest = MessageDigest.getInstance("SHA-512");
            // Uses the platform default charset.
            byte[] hash = digest.digest(str.getBytes());
            hex = toHex(hash);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return hex;
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte aByte : bytes) {
            int nibble = (aByte >>> 4) & 0xF;
            // Writes the high nibble, then the low one: byte 0x3F gives "3f". A 64-byte SHA-512
            // digest gives 128 characters.
            for (int digit = 0; digit < 2; nibble = aByte & 0xF, digit++) {
                sb.append((0 <= nibble && nibble <= 9) ? (char) ('0' + nibble) : (char) ('a' + nibble - 10));
            }
        }
        return sb.toString();
    }

}
