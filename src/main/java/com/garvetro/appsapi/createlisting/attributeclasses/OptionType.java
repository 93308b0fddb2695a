/*
 * Describes an option with a presentation text, a name, and two flags, feature and variant. Its
 * string form is the presentation.
 */
package com.garvetro.appsapi.createlisting.attributeclasses;

public class OptionType {

    public String presentation;
    public String name;
    public boolean feature;
    public boolean variant;

    public String getName() {
        return name;
    }

    public String getPresentation() {
        return presentation;
    }

    public boolean isFeature() {
        return feature;
    }

    public boolean isVariant() {
        return variant;
    }

    /**
     * Returns null when presentation is unset.
     */
    @Override
    public String toString() {
        return getPresentation();
    }
}
