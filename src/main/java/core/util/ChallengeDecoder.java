package core.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Decodes a CRes as the step-up answer carries it: URL-safe Base64 of the CRes JSON.
 */
public class ChallengeDecoder {

    public static String decode(String encoded) throws UnsupportedEncodingException {
        return new String(Base64.decode(encoded, Base64.URL_SAFE), "UTF-8");
    }
}
