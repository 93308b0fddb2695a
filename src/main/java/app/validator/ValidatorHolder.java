/*
 * Lazily created shared holder for a ValidationConfig and a reference count starting at zero;
 * synchronized getInstance creates it on first call.
 */
package app.validator;

import app.validation.ValidationConfig;

public class ValidatorHolder {

    public static ValidatorHolder instance;
    public int referenceCount;

    public ValidationConfig config;

    public ValidatorHolder() {
        referenceCount = 0;
    }

    public static synchronized ValidatorHolder getInstance() {
        if (instance == null) {
            instance = new ValidatorHolder();
        }
        return instance;
    }
}
