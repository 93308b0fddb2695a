package app.ui;

import java.io.Serializable;

/**
 * The look of the challenge screens, handed to them with the challenge; its callers set and read
 * nothing from it.
 */
public class UiCustomization implements Serializable {
}
