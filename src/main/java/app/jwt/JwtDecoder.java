package app.jwt;

import android.util.Base64;

import app.logging.Logger;
import com.cardinalcommerce.shared.models.exceptions.InvalidInputException;

import java.io.UnsupportedEncodingException;

public class JwtDecoder {

    static {
        Logger logger = Logger.instance;
    }

    /**
     * Decodes Payload
     */
    public static String decodePayload(final String encoded) throws UnsupportedEncodingException {
        // Splits on a literal dot, since split takes a regex. The payload is the second segment.
        // Trailing empty segments are dropped, so "a." gives one part.
        String[] parts = encoded.split("\\.");


        // Only try to decode if we have two parts
        if (parts.length > 1) {

            // Try to decode the payload
            byte[] decodedBytes = android.util.Base64.decode(parts[1], 8);

            // If we failed, throw an invalid input error
            if (null == decodedBytes) {

                Throwable throwable = new Throwable("Null decodedBytes");
                throw new InvalidInputException("InvalidInputException", throwable);
            }

            // Base64 flag 8 is URL_SAFE, which suits JWT segments. The payload bytes are read as
            // UTF-8.
            return new String(decodedBytes, "UTF-8");
        }
        // Returns null for input with no dot, so callers must check for null.
        return null;
    }

}
