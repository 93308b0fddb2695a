package app.ui.widget.fab;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;

import app.ui.widget.BadgeDrawable;

import c.n.a.k;
import c.n.a.s.g_2;
import c.n.a.s.h;
import c.n.a.s.i;

import com.ixdanor.R;
import com.google.android.gms.maps.model.LatLng;
import com.garvetro.application.GarvetroApplication;
import com.garvetro.appsapi.mobile.Advert;
import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.util.IntegerOverflowException;

import d.a.a.a.o.b.n;

import app.types.o;
import app.types.r;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.modes.GCMBlockCipher;
import org.bouncycastle.crypto.params.AEADParameters;
import org.bouncycastle.crypto.params.KeyParameter;

public final class CommonUtils {

    /**
     * Check for running Emulator. <br>
     * Checks the Build strings and a shared folder on external storage.
     */
    public static boolean isEmulator() {
        boolean checkResult = false;
        checkResult = checkResult || Build.MANUFACTURER.equals("unknown") || Build.MANUFACTURER.equals("Genymotion") || Build.MANUFACTURER.contains("AndyOS");
        checkResult = checkResult || Build.BRAND.equals("generic") || Build.BRAND.equals("generic_x86") || Build.BRAND.equals("Android") || Build.BRAND.equals("AndyOS");
        checkResult = checkResult || Build.DEVICE.equals("AndyOSX") || Build.DEVICE.equals("Droid4X") ||
                Build.DEVICE.equals("generic") || Build.DEVICE.equals("generic_x86") || Build.DEVICE.equals("vbox86p");
        checkResult = checkResult || Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("vbox86") || Build.HARDWARE.equals("andy");
        checkResult = checkResult || Build.MODEL.equals("sdk") || Build.MODEL.equals("google_sdk") || Build.MODEL.equals("Android SDK built for x86");
        checkResult = checkResult || Build.FINGERPRINT.startsWith("generic");
        // The underscores are optional, so this matches any product name containing "sdk".
        checkResult = checkResult || Build.PRODUCT.matches(".*_?sdk_?.*") || Build.PRODUCT.equals("vbox86p") ||
                Build.PRODUCT.equals("Genymotion") || Build.PRODUCT.equals("Driod4X") || Build.PRODUCT.equals("AndyOSX");
        // Checked last because it touches the file system. Earlier hits short-circuit it.
        checkResult = checkResult || (new File(Environment.getExternalStorageDirectory().toString() + File.separatorChar + "windows" + File.separatorChar
                + "BstSharedFolder")).exists();
        return checkResult;
    }

    public static String getInstallationId(Context context) {
        // The ID is generated once and persisted. Later calls return the stored value until the
        // app's data is cleared.
        final SharedPreferences sharedPreferences = context.getSharedPreferences("PayPalOTC", Context.MODE_PRIVATE);
        final String existingInstallationGUID = sharedPreferences.getString("InstallationGUID", null);

        if (existingInstallationGUID != null) {
            return existingInstallationGUID;
        }

        final String generatedInstallationGUID = UUID.randomUUID().toString();
        // apply writes to disk asynchronously. The value is already visible in this preferences
        // object, so an immediate second call returns the same ID.
        sharedPreferences.edit().putString("InstallationGUID", generatedInstallationGUID).apply();

        return generatedInstallationGUID;
    }

    public static <T> ArrayList<T> toArrayList(Iterable<T> iterable) {
        ArrayList<T> list = new ArrayList<T>();

        if (iterable == null) {
            return list;
        }

        for (T item : iterable) {
            list.add(item);
        }

        return list;
    }

    /**
     * Parses the key type ("kty") parameter.
     *
     *
     *
     * @param jsonObject The JSON object to parse. Must not be {@code null}.
     *
     * @return The key type.
     *
     * @throws ParseException If the key type couldn't be parsed.
     */
    public static h parseKeyType(f.a.b.d_2 jsonObject)
            throws ParseException {

        return h.a(parseString(jsonObject, "kty"));
    }

    public static boolean isMockValue(String v) {
        return v.equals("mock");
    }

    /**
     * Parses the X.509 certificate chain ("x5c") parameter.
     *
     *
     *
     * @param jsonObject The JSON object to parse. Must not be {@code null}.
     *
     * @return The X.509 certificate chain, {@code null} if not specified.
     *
     * @throws ParseException If the certificate chain couldn't be parsed.
     */
    public static List<c.n.a.t.a_2> parseX509CertChain(f.a.b.d_2 jsonObject)
            throws ParseException {

        if (jsonObject.containsKey("x5c")) {

            List<c.n.a.t.a_2> x5cList = parseCertChainArray(parseJsonArray(jsonObject, "x5c"));

            // An empty "x5c" array is rejected. Only a missing key yields null.
            if (x5cList.isEmpty())
                throw new ParseException("The X.509 certificate chain \"x5c\" must not be empty", 0);

            return x5cList;

        } else {

            return null; // x5c is optional
        }
    }

    /**
     * Parses the X.509 certificate SHA-256 thumbprint ("x5t#S256") parameter.
     *
     *
     *
     * @param jsonObject The JSON object to parse. Must not be {@code null}.
     *
     * @return The X.509 certificate thumbprint, {@code null} if not specified.
     *
     * @throws ParseException If the certificate thumbprint couldn't be parsed.
     */
    public static c.n.a.t.c_2 parseX5tS256(f.a.b.d_2 jsonObject)
            throws ParseException {

        if (jsonObject.containsKey("x5t#S256")) {

            return new c.n.a.t.c_2(parseString(jsonObject, "x5t#S256"));

        } else {

            return null; // x5t#S256 is optional
        }
    }

    /**
     * Parses the X.509 certificate SHA-1 thumbprint ("x5t") parameter.
     *
     *
     *
     * @param jsonObject The JSON object to parse. Must not be {@code null}.
     *
     * @return The X.509 certificate thumbprint, {@code null} if not specified.
     *
     * @throws ParseException If the certificate thumbprint couldn't be parsed.
     */
    public static c.n.a.t.c_2 parseX5t(f.a.b.d_2 jsonObject)
            throws ParseException {

        if (jsonObject.containsKey("x5t")) {

            return new c.n.a.t.c_2(parseString(jsonObject, "x5t"));

        } else {

            return null; // x5t is optional
        }
    }

    /**
     * Parses the X.509 certificate URL ("x5u") parameter.
     *
     *
     *
     * @param jsonObject The JSON object to parse. Must not be {@code null}.
     *
     * @return The X.509 certificate URL, {@code null} if not specified.
     *
     * @throws ParseException If the certificate URL couldn't be parsed.
     */
    public static URI parseX5u(f.a.b.d_2 jsonObject)
            throws ParseException {

        if (jsonObject.containsKey("x5u")) {

            return parseUri(jsonObject, "x5u");

        } else {

            return null; // x5u is optional
        }
    }

    public static final ThreadFactory newNamedThreadFactory(String forWhat) {
        // Each factory gets its own counter starting at 1, so counts are not shared between
        // factories.
        final AtomicLong count = new AtomicLong(1L);

        return new n(forWhat, count);
    }

    /**
     * Parses the key use ("use") parameter.
     *
     *
     *
     * @param jsonObject The JSON object to parse. Must not be {@code null}.
     *
     * @return The key use, {@code null} if not specified.
     *
     * @throws ParseException If the key use couldn't be parsed.
     */
    public static i parseKeyUse(f.a.b.d_2 jsonObject)
            throws ParseException {

        if (jsonObject.containsKey("use")) {

            return i.a(parseString(jsonObject, "use"));

        } else {

            return null; // use is optional
        }
    }

    public static <T> T findFirstMatching(Iterable<T> elements, f.b.b.d_2<T> finder) {
        if (elements == null) {
            return null;
        }

        for (T el : elements) {
            if (finder.apply(el)) {
                return el;
            }
        }

        return null;
    }

    public static int bitLengthChecked(byte[] input)
            throws IntegerOverflowException {

        if (input == null) {
            return 0;
        }

        // The multiplication is done in long so it cannot wrap. For example, 268,435,456 bytes
        // give 2^31 bits, which does not fit in an int and throws. 268,435,455 bytes give
        // 2,147,483,640 and pass.
        final long bitLength = 8 * (long) input.length;

        if ((int) bitLength != bitLength) {
            throw new IntegerOverflowException();
        }

        return (int) bitLength;
    }

    public static <T> T findMatching(Iterable<T> elements, f.b.b.d_2<T> finder) {
        if (elements == null) {
            return null;
        }

        for (T el : elements) {
            if (finder.apply(el)) {
                return el;
            }
        }

        return null;
    }

    /**
     * Returns the device manufacturer and model as string. If the manufacturer is known
     * and the model doesn't begin with it, it's prepended to the returned string.
     *
     * @return Device name
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The "unknown" check ignores case, but the prefix check is case-sensitive. For example,
        // "Google" and "Pixel 4" give "Google Pixel 4", while model "Google Pixel 4" is returned
        // as is.
        if (manufacturer.equalsIgnoreCase("unknown") || model.startsWith(manufacturer))
            return model;
        else
            return manufacturer + " " + model;
    }

    /**
     * Parses the key operations ("key_ops") parameter.
     *
     *
     *
     * @param jsonObject The JSON object to parse. Must not be {@code null}.
     *
     * @return The key operations, {@code null} if not specified.
     *
     * @throws ParseException If the key operations couldn't be parsed.
     */
    public static Set<g_2> parseKeyOps(f.a.b.d_2 jsonObject)
            throws ParseException {

        if (jsonObject.containsKey("key_ops")) {

            return g_2.a(parseStringList(jsonObject, "key_ops"));

        } else {

            return null; // key_ops is optional
        }
    }

    /**
     * Parses a URI from the specified JSON object member.
     *
     *
     *
     * @param jsonObject The JSON object to parse. Must not be {@code null}.
     * @param key        The JSON object member key to parse. Must not be
     *                   {@code null}.
     *
     * @return The URI, {@code null} if the JSON object member with the
     *         specified key is missing or {@code null}.
     *
     * @throws ParseException If the JSON object member value couldn't be
     *                        parsed to a URI.
     */
    public static URI parseUri(f.a.b.d_2 jsonObject, String key)
            throws ParseException {

        String uriStr = parseString(jsonObject, key);

        if (uriStr == null) {

            return null;

        } else {

            try {
                return new URI(uriStr);

            } catch (URISyntaxException e) {

                throw new ParseException(e.getMessage(), 0);
            }
        }
    }

    // Emits a static valueOf call (opcode 184) that boxes the primitive of the given sort
    public static void boxPrimitive(o mv, r type) {
        switch (type.a) {
            case 1:
                // Opcode 184 is INVOKESTATIC. Values of type.a outside 1 to 8 emit nothing,
                // leaving the value on the stack unboxed.
                mv.b(184, "java/lang/Boolean",
                        "valueOf", "(Z)Ljava/lang/Boolean;");
                break;
            case 2:
                mv.b(184, "java/lang/Character",
                        "valueOf", "(C)Ljava/lang/Character;");
                break;
            case 3:
                mv.b(184, "java/lang/Byte",
                        "valueOf", "(B)Ljava/lang/Byte;");
                break;
            case 4:
                mv.b(184, "java/lang/Short",
                        "valueOf", "(S)Ljava/lang/Short;");
                break;
            case 5:
                mv.b(184, "java/lang/Integer",
                        "valueOf", "(I)Ljava/lang/Integer;");
                break;
            case 6:
                mv.b(184, "java/lang/Float",
                        "valueOf", "(F)Ljava/lang/Float;");
                break;
            case 7:
                mv.b(184, "java/lang/Long",
                        "valueOf", "(J)Ljava/lang/Long;");
                break;
            case 8:
                mv.b(184, "java/lang/Double",
                        "valueOf", "(D)Ljava/lang/Double;");
                break;
        }
    }

    public static byte[] inflate(final byte[] compressedData)
            throws IOException {
        Inflater decompressor = null;
        InflaterInputStream inflaterStream = null;

        try {
            // The "true" flag selects raw DEFLATE with no zlib header or checksum, so zlib-wrapped
            // input fails to inflate.
            decompressor = new Inflater(true);
            inflaterStream = new InflaterInputStream(new ByteArrayInputStream(compressedData), decompressor);

            final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] inputBuffer = new byte[1024];
            int bytesRead;

            // read returns -1 at end of data. Zero is not expected for a non-empty buffer.
            while ((bytesRead = inflaterStream.read(inputBuffer)) > 0) {
                outputStream.write(inputBuffer, 0, bytesRead);
            }

            return outputStream.toByteArray();

        } finally { // close the input stream and release the inflater
            if (inflaterStream != null) {
                inflaterStream.close();
            }

            if (decompressor != null) {
                // The stream was given its own Inflater, so closing the stream does not end it.
                // Without this call the Inflater's native memory is held until finalisation.
                decompressor.end();
            }
        }
    }

    /**
     * Gets whether the given argument is a valid e-mail address.
     *
     * @param target The string to check.
     * @return Boolean value.
     */
    public static boolean isValidEmail(String target) {

        if (target == null) {

            return false;

        } else {

            return target.matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
        }
    }

    public static long[] toLongArray(List<Long> target) {
        long[] values = new long[target.size()];

        int i = 0;
        for (Long value : target) {
            // A null element throws NullPointerException on unboxing.
            values[i++] = value;
        }

        return values;
    }

    public static byte[] bitLengthBytes(byte[] input)
            throws IntegerOverflowException {

        final int bitLength = bitLengthChecked(input);

        // Writes the bit length as an 8-byte big-endian long. For example, a 16-byte input gives
        // 128, i.e. seven zero bytes followed by 0x80.
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.putLong((long) bitLength);

        return buffer.array();
    }

    /**
     * Parses the key ID ("kid") parameter.
     *
     *
     *
     * @param jsonObject The JSON object to parse. Must not be {@code null}.
     *
     * @return The key ID, {@code null} if not specified.
     *
     * @throws ParseException If the key ID couldn't be parsed.
     */
    public static String parseKeyId(f.a.b.d_2 jsonObject)
            throws ParseException {

        if (jsonObject.containsKey("kid")) {

            return parseString(jsonObject, "kid");

        } else {

            return null; // kid is optional
        }
    }

    /**
     * Converts dp to pixel.
     *
     * @return pixel value
     */
    public static int dpToPx(final Context context, final float dp) {

        // Rounds to the nearest pixel. For example, 1.5 dp at density 2.0 is 3 px, and 1 dp at
        // density 2.625 is 2.625, which rounds to 3.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static <T> ArrayList<T> filterList(Iterable<T> elements, f.b.b.d_2<T> predicate) {
        ArrayList<T> list = new ArrayList<>();

        if (elements == null) {
            return list;
        }

        for (T el : elements) {
            if (predicate.apply(el)) {
                list.add(el);
            }
        }

        return list;
    }

    public static boolean hasMinLength(String string, int length) {
        if (string == null) {
            return false;
        }

        // A null string never qualifies. A non-positive length accepts any non-null string.
        return string.length() >= length;
    }

    /**
     * Get the application's name
     *
     * @param context Application context
     * @return Application's name
     */
    public static String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getPackageInfo(context.getPackageName(), 0).applicationInfo;
            return applicationInfo.loadLabel(packageManager).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String toGetterName(String identifier) {
        int identifierLength = identifier.length();
        char[] chars = new char[3 + identifierLength];
        chars[0] = 'g';
        chars[1] = 'e';
        chars[2] = 't';
        char ch = identifier.charAt(0);

        // Only ASCII a to z are upper-cased, by subtracting 32 (97 'a' becomes 65 'A'). Other
        // first characters are kept. For example, "name" becomes "getName". An empty identifier
        // throws at charAt(0).
        if (ch >= 'a' && ch <= 'z') {
            ch = (char) (ch - 32);
        }

        chars[3] = ch;

        for (int i = 1; i < identifierLength; ++i) {
            chars[3 + i] = identifier.charAt(i);
        }

        return new String(chars);
    }

    public static <T> T lastElement(Iterable<T> collection) {
        if (collection == null) {
            return null;
        }

        T resultElement = null;

        // Walks the whole iterable. Null is returned both for an empty input and when the last
        // element is null.
        for (T element : collection) {
            resultElement = element;
        }

        return resultElement;
    }

    /**
     * Parses a string from the specified JSON object member.
     *
     *
     *
     * @param jsonObject The JSON object to parse. Must not be {@code null}.
     * @param key        The JSON object member key to parse. Must not be
     *                   {@code null}.
     *
     * @return The string, {@code null} if the JSON object member with the
     *         specified key is missing or {@code null}.
     *
     * @throws ParseException If the JSON object member value couldn't be
     *                        parsed to a string.
     */
    public static String parseString(f.a.b.d_2 jsonObject, String key)
            throws ParseException {

        return parseTypedMember(jsonObject, key, String.class);
    }

    public static float distanceBetweenPoints(LatLng mk1, LatLng mk2) {
        float[] mResults = new float[1];
        Location.distanceBetween(mk1.latitude,
                mk1.longitude,
                mk2.latitude,
                mk2.longitude,
                mResults);

        // The first result slot is the distance in metres. The single-element array receives only
        // that value.
        return mResults[0];
    }

    public static int indexOfElement(Object[] array, Object element) {
        if (array != null) {
            for (int i = 0; i < array.length; ++i) {
                // Null entries match a null element, and equals is used otherwise. Returns -1 for
                // a null array or no match.
                if ((element == null && array[i] == null) || (element != null && element.equals(array[i]))) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Get seo friendly URL of the given advert
     *
     * @return advert URL
     */
    public static String buildAdvertUrl(Advert advert) {
        return new StringBuilder(
                GarvetroApplication.getWebserviceUrl2()).append(
                "a/b/c/d/e/").append(Uri.encode(advert.getTitle().toLowerCase().replace(" ", "-"))).append("/").append(
                advert.getId()).toString();
    }

    public static List<String> parseStringList(f.a.b.d_2 jsonObject, String key)
            throws ParseException {

        f.a.b.a_2 jsonArray = parseJsonArray(jsonObject, key);

        String[] stringArray;

        if (jsonArray == null) {

            stringArray = null;

        } else {

            try {
                // A non-string element makes the typed array conversion throw ArrayStoreException,
                // which is reported as a ParseException naming the key.
                stringArray = jsonArray.toArray(new String[0]);

            } catch (ArrayStoreException e) { // If array conversion fails
                throw new ParseException("JSON object member with key \"" + key + "\" is not an array of strings", 0);
            }
        }


        if (stringArray == null) {

            return null;
        }

        // The returned list is fixed-size: set works, but add and remove throw.
        return Arrays.asList(stringArray);
    }

    public static float distanceBetweenCoordinates(double lat1, double lon1, double lat2, double lon2) {
        float[] mResults = new float[1];
        Location.distanceBetween(lat1,
                lon1,
                lat2,
                lon2,
                mResults);

        return mResults[0];
    }

    public static void setBadgeCount(Context context, LayerDrawable icon, int count) {
        Drawable reuse = icon.findDrawableByLayerId(R.id.ic_badge);
        BadgeDrawable badge;

        // Reuse drawable if possible
        if (reuse != null && reuse instanceof BadgeDrawable) {
            badge = (BadgeDrawable) reuse;
        } else {
            badge = new BadgeDrawable(context);
        }

        badge.text = Integer.toString(count);
        // Zero or negative counts hide the badge, but the text is still updated.
        badge.visible = count > 0;

        badge.invalidateSelf();
        // mutate gives this icon its own drawable state. Without it, changing layers could affect
        // other icons that share the same constant state.
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_badge, badge);
    }

    @SafeVarargs
    public static <T> ArrayList<T> listOf(T ...items) {
        ArrayList<T> list = new ArrayList<>();
        for (T item : items) {
            list.add(item);
        }
        return list;
    }

    /**
     * @param target Either the class of the target object for static field read, or the target object itself.
     */
    public static Object readMember(Object target, String name, boolean lookForSuperClasses) {
        // A Class argument is used as the type to search, and the lookup then reads static
        // members. Any other object is searched by its own runtime class.
        Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass();
        Field field = null;
        Method method = null;
        while (c != null) {
            try {
                // Lookup and access failures are swallowed so the search can fall through to the
                // getter and then to superclasses. A member that exists but can't be read behaves
                // like a missing one.
                field = c.getDeclaredField(name);
            } catch (SecurityException e) {
            } catch (NoSuchFieldException e) {
            }

            if (field != null) {
                try {
                    return field.get(target);
                } catch (IllegalArgumentException e) {
                } catch (IllegalAccessException e) {
                }
            }

            try {
                // The getter name is "get" plus name exactly as given, with no capitalisation. For
                // "price" this looks for "getprice".
                method = c.getDeclaredMethod("get" + name);
            } catch (SecurityException e) {
            } catch (NoSuchMethodException e) {
            }

            if (method != null) {
                try {
                    return method.invoke(target);
                } catch (IllegalArgumentException e) {
                } catch (IllegalAccessException e) {
                } catch (InvocationTargetException e) {
                }
            }

            // Without lookForSuperClasses only the starting class is searched. Otherwise the walk
            // ends after Object, when getSuperclass returns null.
            if (lookForSuperClasses) {
                c = c.getSuperclass();
            } else {
                break;
            }
        }

        // Null is returned both when nothing matched and when the member's value really is null.
        return null;
    }

    public static Intent createPackageIntent(final String action, final String packageName) {

        return new Intent(action).setPackage(packageName);
    }

    public static boolean constantTimeEquals(final byte[] bytes1, final byte[] bytes2) {
        // Only the contents are compared without early exit. The length check leaves early, and a
        // null argument throws NullPointerException.
        if (bytes1.length != bytes2.length) {
            // NOTE: Early exit is uncritical
            return false; // Trivially not equal
        }

        int areEqual = 0;

        for (int i = 0; i < bytes1.length; i++) {
            // Differences are ORed in so the loop always runs the full length, whatever the
            // position of the first mismatch.
            areEqual |= bytes1[i] ^ bytes2[i];

            // All bits of value become 0 if they are equal
            // 1-bits are preserved forever
        }

        // For non-equal arrays, areEqual |= x ^ y will have at least one 1-bit
        return areEqual == 0;
    }

    /**
     * Concatenates the specified byte arrays.
     *
     * @param arrays The non-empty varargs array with the arrays to
     *               concatenate. Must not be {@code null}.
     * @return The concatenated byte array.
     */
    public static byte[] concatBytes(final byte[]... arrays) {
        try {
            final ByteArrayOutputStream os = new ByteArrayOutputStream();

            for (byte[] array : arrays) {
                // Null arrays are skipped rather than failing.
                if (array != null) {
                    os.write(array);
                }
            }

            return os.toByteArray();

        } catch (IOException e) {
            // Should not be thrown in principle
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /**
     * Joins a collection to a string with an "or" before the last
     * element.
     *
     * Example:
     *
     * joinWithOr([one, two , three]) -&gt; 'one, two or three'
     *
     * @param collection Collection with items to join, not null
     *
     * @return The joined string
     */
    public static String joinWithOr(final Collection collection) {
        final StringBuilder orStatement = new StringBuilder();
        final Object[] values = collection.toArray();

        // One value yields just that value, two yield "a or b", and an empty collection yields "".
        // A null element throws NullPointerException.
        for (int valIdx = 0; valIdx < values.length; valIdx++) {
            if (valIdx != 0) {
                if (valIdx < values.length-1) {
                    orStatement.append(", ");
                } else if (valIdx == values.length-1) {
                    orStatement.append(" or ");
                }
            }

            orStatement.append(values[valIdx].toString());
        }

        return orStatement.toString();
    }

    public static SecretKey toAesKey(final SecretKey secretKey) {

        if (secretKey == null) {

            return null;
        }

        // Only the raw key bytes are kept, relabelled as AES whatever the original algorithm.
        return new SecretKeySpec(secretKey.getEncoded(), "AES");
    }

    public static Cipher createAesCbcCipher(final SecretKey key, boolean forEncryption, final byte[] iv, final Provider provider)
            throws JOSEException {
        try {
            final Cipher cipher;
            if (provider == null) {
                cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            } else {
                cipher = Cipher.getInstance("AES/CBC/PKCS5Padding", provider);
            }

            final SecretKeySpec keySpec = new SecretKeySpec(key.getEncoded(), "AES");
            final IvParameterSpec ivSpec = new IvParameterSpec(iv);
            if (forEncryption) {
                cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            } else {
                cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            }

            return cipher;

        } catch (Exception e) {

            // Every failure, including a null key or IV, invalid key length or unknown provider,
            // is reported as JOSEException.
            throw new JOSEException(e.getMessage(), e);
        }
    }

    public static byte[] asciiBytesOf(k input) {
        return input.a().b.getBytes(Charset.forName("ASCII"));
    }

    public static byte[] computeHmac(final SecretKey secretKey, final byte[] input, final Provider provider)
            throws JOSEException {

        // Compute HMAC
        Mac mac;
        try {
            if (provider != null) {
                // The HMAC algorithm comes from the key's algorithm name, so the key must carry a
                // Mac algorithm name.
                mac = Mac.getInstance(secretKey.getAlgorithm(), provider);
            } else {
                mac = Mac.getInstance(secretKey.getAlgorithm());
            }
            mac.init(secretKey);

        } catch (NoSuchAlgorithmException e) {
            throw new JOSEException("Unsupported HMAC algorithm: " + e.getMessage(), e);

        } catch (InvalidKeyException e) {
            throw new JOSEException("Invalid HMAC key: " + e.getMessage(), e);
        }

        mac.update(input);
        return mac.doFinal();
    }

    /**
     * Parses a X.509 certificate chain from a JSON array of Base64-encoded
     * DER X.509 certificates.
     *
     *
     *
     * @param jsonArray A JSON array of Base64-encoded DER X.509
     *                  certificates. Must not be {@code null}.
     *
     * @return The X.509 certificate chain.
     *
     * @throws ParseException If the X.509 certificate chain couldn't be
     *                        parsed.
     */
    public static List<c.n.a.t.a_2> parseCertChainArray(f.a.b.a_2 jsonArray)
            throws ParseException {

        if (jsonArray == null) {
            return null;
        }

        List<c.n.a.t.a_2> chain = new LinkedList<>();

        for (int i = 0; i < jsonArray.size(); i++) {

            Object o = jsonArray.get(i);

            if (o == null) {

                // The position in the message is the zero-based array index, so callers can point
                // at the bad entry.
                throw new ParseException("The X.509 certificate at position " + i + " must not be null", 0);
            }

            if (o instanceof String) {

                chain.add(new c.n.a.t.a_2((String) o));

            } else {

                throw new ParseException("The X.509 certificate at position " + i + " must be encoded as a Base64 string", 0);
            }
        }

        return chain;
    }

    /**
     * Creates the appropriate Bouncy Castle AES engine.
     *
     * @param key           The AES key. May be AES-CBC key, AES-128 or AES-256
     *                      key. Must not be {@code null}.
     * @param forEncryption {@code true} for AES encryption, {@code false} for
     *                      AES decryption.
     *
     * @return The Bouncy Castle AES engine.
     */
    public static AESEngine createAesEngine(final SecretKey key, final boolean forEncryption) {
        final AESEngine cipher = new AESEngine();
        // AES-128, AES-192 or AES-256 is chosen by the raw key length of 16, 24 or 32 bytes. Other
        // lengths are rejected by the engine.
        cipher.init(forEncryption, new KeyParameter(key.getEncoded()));
        return cipher;
    }

    public static boolean isWithinRange(Date timestamp) {
        long timeToTest;

        if (timestamp != null) {
            timeToTest = timestamp.getTime();
        } else {
            timeToTest = 0;
        }

        long now = System.currentTimeMillis();

        // Both bounds are exclusive and the window is symmetric around the current clock. A null
        // timestamp is treated as epoch 0 and so passes only while the clock is within the window
        // of epoch 0.
        return timeToTest > (now - 628992000000L) && timeToTest < (now + 628992000000L);
    }

    /**
     * Registers a Runtime shutdown hook for the given thread pool.
     */
    public static final void installShutdownHook(String pool,
                                                 ExecutorService threadPool)
    {
        // The delay is passed along as 2 seconds.
        final long shutdownDelay = 2L;
        final TimeUnit timeUnit = TimeUnit.SECONDS;

        Runtime.getRuntime().addShutdownHook(new Thread(
                new d.a.a.a.o.b.o(pool, threadPool, shutdownDelay, timeUnit),
                "Crashlytics Shutdown Hook for " + pool));
    }

    public static List<X509Certificate> parseX509Certificates(final List<c.n.a.t.a_2> x5c)
            throws ParseException {

        if (x5c == null) {

            return null;
        }

        final List<X509Certificate> x509CertChain = new LinkedList<>();

        for (int i = 0; i < x5c.size(); i++) {

            // Null entries are skipped, but i still counts them, so error positions refer to the
            // input list.
            if (x5c.get(i) == null) {

                continue;
            }

            byte[] derEncodedCert = x5c.get(i).a();

            X509Certificate cert = null;


            // An empty or null DER encoding and a non-X.509 result both end in the ParseException
            // below, as does any CertificateException.
            if (derEncodedCert != null && derEncodedCert.length > 0) {

                try {
                    CertificateFactory factory = CertificateFactory.getInstance("X.509");
                    Certificate castObj = factory.generateCertificate(new ByteArrayInputStream(derEncodedCert));

                    if (castObj instanceof X509Certificate) {

                        cert = (X509Certificate) castObj;
                    }

                } catch (CertificateException e) {

                    // Falls through
                }
            }

            if (cert == null) {
                throw new ParseException("Invalid X.509 certificate at position " + i, 0);
            }

            // Add to certificate chain
            x509CertChain.add(cert);
        }

        return x509CertChain;
    }

    /**
     * Create instance of GCMBlockCipher.
     */
    public static GCMBlockCipher createGcmCipher(final SecretKey secretKey, boolean forEncryption, final byte[] iv, final byte[] additionalAuthenticatedData) {

        AESEngine aesEngine = createAesEngine(secretKey, forEncryption);

        GCMBlockCipher ret = new GCMBlockCipher(aesEngine);

        // The tag size is given in bits, so 128 means a 16-byte tag. The key is passed again here
        // because GCM initialises the engine it wraps.
        ret.init(forEncryption, new AEADParameters(new KeyParameter(secretKey.getEncoded()), 128, iv, additionalAuthenticatedData));

        return ret;
    }

    public static <T, R> ArrayList<R> mapArray(T[] elements, f.b.b.b_2<T, R> mapFunction) {
        // A null array throws in listOf rather than returning an empty list.
        return mapIterable(listOf(elements), mapFunction);
    }

    public static ArrayList<Long> boxLongs(long ...values) {
        ArrayList<Long> list = new ArrayList<>();

        for (long value : values) {
            list.add(value);
        }

        return list;
    }

    /**
     * Parses the algorithm ("alg") parameter.
     *
     *
     *
     * @param jsonObject The JSON object to parse. Must not be {@code null}.
     *
     * @return The algorithm, {@code null} if not specified.
     *
     * @throws ParseException If the algorithm couldn't be parsed.
     */
    public static c.n.a.a_2 parseAlgorithm(f.a.b.d_2 jsonObject)
            throws ParseException {

        if (jsonObject.containsKey("alg")) {

            return new c.n.a.a_2(parseString(jsonObject, "alg"), null);

        } else {

            return null; // alg is optional
        }
    }

    public static <T, R> ArrayList<R> mapIterable(Iterable<T> elements, f.b.b.b_2<T, R> mapFunction) {
        ArrayList<R> list = new ArrayList<>();

        if (elements == null) {
            return list;
        }

        for (T el : elements) {
            list.add(mapFunction.apply(el));
        }

        return list;
    }

    public static String unsupportedEncryptionMessage(c.n.a.e_2 enc, Collection<c.n.a.e_2> supportedEnc) {
        // For example, "Unsupported JWE encryption method X, must be A, B or C", using each
        // method's toString.
        return "Unsupported JWE encryption method " + enc + ", must be " + joinWithOr(supportedEnc);
    }

    public static <T> T parseTypedMember(f.a.b.d_2 jsonObject, String key, Class<T> type)
            throws ParseException {

        // A missing key and an explicit JSON null both yield null, so callers can't tell them
        // apart.
        if (jsonObject.get(key) == null) {
            return null;
        }

        Object o = jsonObject.get(key);

        // isAssignableFrom also accepts subclasses of the requested type. Any other type is a
        // ParseException rather than a ClassCastException.
        if (type.isAssignableFrom(o.getClass())) {
            return type.cast(o);
        }

        throw new ParseException("Unexpected type of JSON object member with key \"" + key + "\"", 0);
    }

    public static int bitLengthOf(byte[] input) {

        if (input == null) {
            return 0;
        }

        // Unlike bitLengthChecked, this multiplies in int and silently wraps for arrays of
        // 268,435,456 bytes or more.
        return 8 * input.length;
    }

    public static boolean objectsEqual(Object a, Object b) {
        // Two nulls are equal. Otherwise a's equals decides, so the check may be asymmetric.
        return a == b || (a != null && a.equals(b));
    }

    public static byte[] decryptAesGcm(final SecretKey secretKey,
                                       final byte[] iv,
                                       final byte[] cipherText,
                                       final byte[] aad,
                                       final byte[] authTag)
            throws JOSEException {

        GCMBlockCipher cipher = createGcmCipher(secretKey, false, iv, aad);

        // The GCM cipher expects the authentication tag appended after the ciphertext, so both are
        // joined into one buffer before processing. For example, 20 ciphertext bytes and a 16-byte
        // tag give a 36-byte input.
        byte[] ciphertextWithTag = new byte[cipherText.length + authTag.length];
        System.arraycopy(cipherText, 0, ciphertextWithTag, 0, cipherText.length);
        System.arraycopy(authTag, 0, ciphertextWithTag, cipherText.length, authTag.length);

        // For decryption the output size excludes the tag. Plaintext is only released after
        // doFinal has checked the tag.
        byte[] output = new byte[cipher.getOutputSize(ciphertextWithTag.length)];
        int outputOff = cipher.processBytes(ciphertextWithTag, 0, ciphertextWithTag.length, output, 0);

        try {
            cipher.doFinal(output, outputOff);

        } catch (InvalidCipherTextException e) {

            throw new JOSEException("Couldn't validate GCM authentication tag: " + e.getMessage(), e);
        }

        return output;
    }

    public static g.a.a.n[] newNodeArray(int size) {
        g.a.a.n[] ret = new g.a.a.n[size];

        // Each slot gets a fresh instance rather than the default null. A negative size throws
        // NegativeArraySizeException.
        for (int i = 0; i < size; ++i) {
            ret[i] = new g.a.a.n();
        }

        return ret;
    }

    public static <T> T firstOrNull(Iterable<T> collection) {
        if (collection == null) {
            return null;
        }

        Iterator<T> iterator = collection.iterator();

        // Null is returned both for an empty input and when the first element is null.
        if (iterator.hasNext())
            return iterator.next();
        else
            return null;
    }

    public static byte[] decryptAesCbc(final SecretKey secretKey, final byte[] iv, final byte[] cipherText, final Provider provider)
            throws JOSEException {

        final Cipher cipher = createAesCbcCipher(secretKey, false, iv, provider);

        try {
            return cipher.doFinal(cipherText);

        } catch (Exception e) {

            // Padding and decryption failures surface as JOSEException with the underlying
            // message.
            throw new JOSEException(e.getMessage(), e);
        }
    }

    /**
     * Parses a JSON array from the specified JSON object member.
     *
     *
     *
     * @param jsonObject The JSON object to parse. Must not be {@code null}.
     * @param key        The JSON object member key to parse. Must not be
     *                   {@code null}.
     *
     * @return The JSON array, optionally {@code null} or an empty list.
     *
     * @throws ParseException If the JSON object member value couldn't be
     *                        parsed to a JSON array.
     */
    public static f.a.b.a_2 parseJsonArray(f.a.b.d_2 jsonObject, String key)
            throws ParseException {

        return parseTypedMember(jsonObject, key, f.a.b.a_2.class);
    }

    public static <T>  boolean anyMatch(Iterable<T> elements, f.b.b.d_2<T> matcher) {
        if (elements == null) {
            return false;
        }

        for (T el : elements) {
            if (matcher.apply(el))
                return true;
        }

        return false;
    }

    public static <T> T castOrNull(Object object, Class<T> clazz) {
        if (object == null || !clazz.isAssignableFrom(object.getClass())) {
            return null;
        }

        return clazz.cast(object);
    }

    public static String decodeBase64Utf8(final String json) {
        try {
            return new String(Base64.decode(json, Base64.NO_WRAP), "UTF-8");

        } catch (Throwable e) {
            // Any failure from Base64 decoding or charset lookup, including a checked exception,
            // leaves here unwrapped through rethrow.
            throw rethrow(e);
        }
    }

    public static String randomUuid(boolean includeDashes) {
        if (includeDashes) {
            return UUID.randomUUID().toString();
        }
        else {
            // Without dashes the result is 32 hexadecimal characters.
            return UUID.randomUUID().toString().replaceAll("-", "");
        }
    }

    public static void closeQuietly(Class<?> clazz, Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ex) {
                e.a.a.a.a.f.a_2.a(clazz, 3, ex);
            }
        }
    }

    public static boolean isEmptyValue( Object value ) {
        if (value == null) {
            return true;
        }
        if (value instanceof String) {
            return ((String) value).isEmpty();
        }
        if (value instanceof Long) {
            // Only Long and Integer zero count as empty. Other numeric types fall through to the
            // final return.
            return (Long) value == 0L;
        }
        if (value instanceof Integer) {
            return (Integer) value == 0;
        }
        // Any other non-null type holds a value. For example, a Double of 1.5 returns false.
        return false;
    }

    /**
     * Maps an HTTP status code to 0 or 1 by its class.
     */
    public static int classifyStatusCode(int code) {
        // 2xx and 4xx map to 0. 3xx, 5xx, codes below 200 and codes of 600 or more map to 1. For
        // example, 404 gives 0 and 503 gives 1.
        if (code >= HttpURLConnection.HTTP_OK && code <= 299) {
            return 0;
        }
        if (code >= HttpURLConnection.HTTP_MULT_CHOICE && code <= 399) {
            return 1;
        }
        if (code >= HttpURLConnection.HTTP_BAD_REQUEST && code <= 499) {
            return 0;
        }

        return 1;
    }

    public static byte[] intToBytes( int i ) {
        // Big-endian order, most significant byte first. For example, 258 gives {0, 0, 1, 2} and
        // -1 gives four 0xFF bytes.
        return new byte[]{(byte) (i >>> 24), (byte) (i >>> 16 & 0xFF), (byte) (i >>> 8 & 0xFF), (byte) (i & 0xFF)};
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Casting to the inferred type parameter is unchecked, so the original throwable
        // propagates unchanged, checked or not, and no caller has to declare it. The
        // RuntimeException return type only lets callers write "throw rethrow(e)".
        throw (T) thrown;
    }
}
