package app.common.util;

/**
 * Checks of single challenge fields.
 */
public class FieldValidator {

    /** Set and not empty. */
    public static boolean isValid(String value) {
        return value != null && !value.isEmpty();
    }

    /** Set and exactly length characters long. */
    public static boolean isValidLength(String value, int length) {
        return value != null && value.length() == length;
    }

    /** Set and holding more than white space. */
    public static boolean isPresent(String value) {
        return value != null && !value.trim().isEmpty();
    }
}
