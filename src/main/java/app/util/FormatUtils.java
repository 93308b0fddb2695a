/*
 * Static helpers that turn numbers, dates and strings into display text, plus small null and empty
 * checks. Amounts pass through isZero first, so null and zero show a " - " placeholder. Other
 * amounts get the app locale's currency symbol in front of a grouped number with two decimals or
 * none. The two DecimalFormat instances are built once in the static initialiser and shared by
 * every call, while the date helpers create a new SimpleDateFormat per call, defaulting to
 * dd/MM/yyyy.
 */
package app.util;

import com.garvetro.application.GarvetroApplication;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class FormatUtils {

    /**
     * Groups thousands and always shows two decimals with HALF_UP rounding, so 1234.5 becomes
     * 1,234.50.
     */
    public static DecimalFormat decimalFormat;

    /**
     * Drops the fraction with HALF_UP rounding, so 1234.5 becomes 1,235.
     */
    public static DecimalFormat wholeFormat;

    static {
        new String(new char[]{0x2122});
        new String(new char[]{0x2026});
        new String(new char[]{0x2713});
        new String(new char[]{0x2022});
        new String(new char[]{0x2014});

        decimalFormat = new DecimalFormat("#,##0.00");
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);

        wholeFormat = new DecimalFormat("#,###");
        wholeFormat.setRoundingMode(RoundingMode.HALF_UP);
    }

    public static String formatCurrency(Number value) {
        return formatCurrency(value, true);
    }

    public static String formatAmount(Number value) {
        if (isZero(value)) {
            return " - ";
        }

        // A BigDecimal is tested by its exact remainder after division by one, other numbers by
        // the double remainder. So 12.00 prints as a whole amount, and 12.5 takes the two-decimal
        // format.
        boolean isWhole = (value instanceof BigDecimal)
                ? ((BigDecimal) value).divideAndRemainder(BigDecimal.ONE)[1].compareTo(BigDecimal.ZERO) == 0
                : value.doubleValue() % 1 == 0;

        return isWhole ? formatWhole(value, true) : formatCurrency(value, true);
    }

    public static boolean isZero(Number value) {

        // Covers null, Float and Double zero, BigDecimal zero at any scale (compareTo treats 0.00
        // and 0 alike), and any number whose text is "0", such as Integer or Long zero.
        return value == null ||
                value.equals(0.0f) ||
                value.equals(0.0) ||
                value.equals(BigDecimal.ZERO) ||
                (value instanceof BigDecimal &&
                        BigDecimal.ZERO.compareTo((BigDecimal) value) == 0) ||
                value.toString().equals("0");
    }

    public static String formatCurrency(Number value, boolean alwaysShowCurrency) {

        // With alwaysShowCurrency false, zero and null skip the placeholder and print as the
        // symbol followed by 0.00.
        if (alwaysShowCurrency && isZero(value)) {
            return " - "; //placholder;
        }

        return new StringBuilder()
                .append(GarvetroApplication.getAppLocale().getCurrencySymbol())
                .append(decimalFormat.format((value == null) ? 0 : value))
                .toString();
    }

    public static Date parseDate(String dateString, String dateFormat, TimeZone timeZone) {

        String dateFormatToUse = firstNonEmpty(dateFormat, "dd/MM/yyyy");
        TimeZone timeZoneToUse = timeZone == null ? TimeZone.getDefault() : timeZone;

        SimpleDateFormat dateFormatter = new SimpleDateFormat(dateFormatToUse, Locale.getDefault());
        dateFormatter.setTimeZone(timeZoneToUse);

        Date result;
        try {
            result = dateFormatter.parse(dateString);
        } catch (ParseException e) {
            // Text that fails to parse yields the epoch date instead of an exception.
            result = new Date(0);
        }

        return result;
    }

    public static String formatWhole(Number value, boolean alwaysShowCurrency) {
        // Same placeholder rule as formatCurrency, but uses the whole-number pattern.
        if (alwaysShowCurrency && isZero(value)) {
            return " - "; //placholder;
        }

        return new StringBuilder()
                .append(GarvetroApplication.getAppLocale().getCurrencySymbol())
                .append(wholeFormat.format((value == null) ? 0 : value))
                .toString();
    }

    public static String formatDate(Date date, String dateFormat) {
        String dateFormatToUse = firstNonEmpty(dateFormat, "dd/MM/yyyy");

        Date dateToUse = date;
        if (date == null) {
            // A null date formats as the current moment.
            dateToUse = new Date();
        }

        SimpleDateFormat dateFormatter = new SimpleDateFormat(dateFormatToUse, Locale.getDefault());
        return dateFormatter.format(dateToUse);
    }

    public static String formatDate(Date date) {
        return formatDate(date, null);
    }

    /**
     * Trims the value, capitalises its first character and lowercases everything else while
     * keeping inner spacing, so " hELLO WORLD " becomes "Hello world".
     */
    public static String titleCase(String value) {
        if (isEmpty(value)) {
            return "";
        }

        value = value.trim();
        String[] wordList = value.split(" ");

        StringBuilder sb = new StringBuilder();

        int i;
        // A value of only spaces trims to "", whose single empty word skips this branch and
        // returns an empty string.
        if (wordList[0].length() > 0) {
            sb.append(Character.toUpperCase(wordList[0].charAt(0))
                    + wordList[0].subSequence(1, wordList[0].length()).toString().toLowerCase());
            for (i = 1; i < wordList.length; i++) {
                sb.append(" ")
                        .append(wordList[i].toLowerCase());
            }
        }

        return sb.toString();
    }

    public static String formatShortDate(Date date) {
        return formatDate(date, "dd/MM/yy");
    }

    // falls back when the value is null, empty or the text "null"
    public static <T extends Object> T firstNonEmpty(T value, T fallback) {
        if (value == null) {
            return fallback;
        }

        if ("null".equals(value.toString())) {
            return fallback;
        }

        if (value.toString().length() == 0) {
            return fallback;
        }

        return value;
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /**
     * Null or empty varargs count as empty; otherwise the result is true as soon as one entry is
     * null or "".
     */
    public static boolean anyEmpty(String... text) {
        if (text != null && text.length != 0) {
            String[] array = text;
            int length = text.length;

            for (int index = 0; index < length; ++index) {
                String s = array[index];
                if (s == null || s.length() == 0) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.size() == 0;
    }

    public static boolean isEmpty(Object[] list) {
        return list == null || list.length == 0;
    }

    public static BigDecimal nullToZero(BigDecimal value) {
        // Also maps a zero of another scale, such as 0.00, to BigDecimal.ZERO.
        return isZero(value) ? BigDecimal.ZERO : value;
    }

    public static boolean isTrue(Boolean value) {
        return Boolean.TRUE.equals(value);
    }

    /**
     * When preventConsecutiveDuplicates is set, an item equal to the one just before it is
     * skipped, so ["a","b","b"] joined with "," gives "a,b".
     */
    public static String join(List<?> list, String delimeter, boolean preventConsecutiveDuplicates) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < list.size(); i++) {
            if (!preventConsecutiveDuplicates ||
                    i <= 0 ||
                    !list.get(i - 1).equals(list.get(i))) {
                sb.append(list.get(i));

                if (i < list.size() - 1) {
                    sb.append(delimeter);
                }
            }
        }

        String result = sb.toString();
        // Skipping the last item leaves a dangling delimiter ("a,b,"), which is cut off here.
        if (result.endsWith(delimeter)) {
            result = result.substring(0, result.length() - delimeter.length());
        }

        return result;
    }

    /**
     * Capitalises the first character, turns underscores into spaces, and puts a space before each
     * uppercase letter or digit. "orderId" becomes "Order Id", "user_name" becomes "User name",
     * and "item12" becomes "Item 1 2".
     */
    public static String humanize(String value) {

        if (isEmpty(value)) {
            return "";
        }

        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < value.length(); i++) {
            if (i == 0) {
                sb.append(Character.toUpperCase(value.charAt(0)));
                continue;
            }

            if (value.charAt(i) == '_') {
                sb.append(' ');
            } else if (Character.isUpperCase(value.charAt(i)) ||
                    Character.isDigit(value.charAt(i))) {
                sb.append(' ');
                sb.append(value.charAt(i));
            } else {
                sb.append(value.charAt(i));
            }
        }

        return sb.toString();
    }

    /**
     * Decodes the whole stream as UTF-8, 16 chars at a time, and closes the reader, which also
     * closes the given stream. Read failures propagate as IOException.
     */
    public static String readStream(InputStream inputStream) throws IOException {
        char[] buffer = new char[16];
        StringBuilder out = new StringBuilder();

        Reader in = null;
        try {
            in = new InputStreamReader(inputStream, "UTF-8");

            int rsz;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((rsz = in.read(buffer, 0, buffer.length)) >= 0) {
                out.append(buffer, 0, rsz);
            }
        } catch (UnsupportedEncodingException e) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }

            }

        }

        return out.toString();
    }
}
