/*
 * One option value with presentation text and a name; toString returns the presentation.
 */
package com.garvetro.appsapi.createlisting.attributeclasses;

public class OptionValue {
    public String presentation;
    public String name;

    public String getName() {
        return name;
    }

    public String getPresentation() {
        return presentation;
    }

    @Override
    public String toString() {
        return getPresentation();
    }


}
