/*
 * Ties a wrapped view to a named member of an object and shows validation errors on the
 * surrounding TextInputLayout. bindField reads the current value and puts it into the view as
 * text. On focus loss it writes the edited text back by reflection, walking from the target's
 * class up through its superclasses and trying a declared field and then a one-argument setter at
 * each level. applyChecked, showError and showErrorRes act on the same view; bindField and
 * applyChecked return this for chaining, and the error methods report whether an error is now
 * shown.
 */
package app.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;

import app.ui.widget.fab.CommonUtils;

import app.logging.DebugLogger;
import app.query.ViewFinder;

import com.google.android.material.textfield.TextInputLayout;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FieldBinder extends ViewFinder<FieldBinder> {

    public FieldBinder(View v) {
        super(v);
    }

    /**
     * The target may be an instance or a Class; a Class is searched directly and also passed as
     * the receiver, which reflection ignores for static members.
     */
    public FieldBinder bindField(final Object target, final String name) {

        Object initialValue = CommonUtils.readMember(target, name, true);

        // Only null or String values are bound; any other type leaves the view untouched and
        // attaches no listener, and the chain still continues.
        if (initialValue == null || initialValue instanceof String) {
            text(initialValue != null ? initialValue.toString() : null);
            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // on focus loss, write the text back through the field or its setter
                    if (!hasFocus) {
                        // The cast assumes the bound view is an EditText.
                        String value = DebugLogger.textOf((EditText) v);

                        Field field = null;
                        Method method = null;
                        // The search starts at the most specific class, so a subclass declaration
                        // wins over a superclass member of the same name.
                        Class<?> verifyClass = target instanceof Class ? (Class<?>) target : target.getClass();
                        do {
                            try {
                                field = verifyClass.getDeclaredField(name);
                            } catch (SecurityException e) {
                            } catch (NoSuchFieldException e) {
                            }

                            if (field != null) {
                                try {
                                    field.set(target, value);
                                    // Returning ends the search at the first level that accepts
                                    // the value; a failed set falls through to the setter attempt
                                    // and then to the superclass.
                                    return;
                                } catch (IllegalArgumentException e) {
                                } catch (IllegalAccessException e) {
                                }
                            }

                            try {
                                // The setter name is "set" plus the name exactly as given, so
                                // "name" looks for "setname". Its parameter type must match the
                                // value's runtime class, String here, and null text means no
                                // setter is tried.
                                method = value != null ? verifyClass.getDeclaredMethod("set" + name, value.getClass()) : null;
                            } catch (SecurityException e1) {
                            } catch (NoSuchMethodException e1) {
                            }

                            if (method != null) {
                                try {
                                    method.invoke(target, value);
                                    return;
                                } catch (IllegalArgumentException e) {
                                } catch (IllegalAccessException e) {
                                } catch (InvocationTargetException e) {
                                }
                            }

                            // The loop ends silently once the superclass is null, leaving the
                            // target unchanged if no level accepted the value.
                            verifyClass = verifyClass.getSuperclass();
                        } while (verifyClass != null);
                    }
                }
            });
        }

        return this;
    }

    public FieldBinder applyChecked(boolean checked) {
        if (view instanceof Checkable) {
            ((Checkable) view).setChecked(checked);
        }
        return this;
    }

    /**
     * Accepts an EditText whose parent is the layout, or whose grandparent is and whose edit text
     * is this very view; any other arrangement yields null.
     */
    public TextInputLayout getInputLayout() {
        if (view instanceof EditText) {
            if (view.getParent() instanceof TextInputLayout) {
                return (TextInputLayout) view.getParent();
            } else if (view.getParent() instanceof ViewGroup &&
                    view.getParent().getParent() instanceof TextInputLayout) {
                TextInputLayout parent = (TextInputLayout) view.getParent().getParent();
                return parent.getEditText() == view ? parent : null;
            }
        }
        return null;
    }

    public boolean showErrorRes(int errorResId) {
        // A resource id of 0 maps to null, which clears the error instead of showing one.
        String string = errorResId != 0 ? getContext().getString(errorResId) : null;
        return showError(string);
    }

    public boolean showError(CharSequence error) {
        TextInputLayout inputLayout = getInputLayout();
        if (inputLayout != null) {
            // Null turns error display off and reports false; a message is shown and reports true;
            // with no layout nothing changes and the result is false.
            if (error == null) {
                inputLayout.setErrorEnabled(false);
                return false;
            }

            inputLayout.setError(error);
            return true;
        }
        return false;
    }
}
