/*
 * Holds a variant's option types and option values as two plain strings, with a getter and setter
 * for each. It is Serializable, so it can travel wherever Java serialization is used.
 */
package com.garvetro.appsapi.mobile;

import java.io.Serializable;

public class CartVariant implements Serializable {
    public String optionTypes;
    public String optionValues;

    //----------------------------------------------------------
    // Methods

    public String getOptionTypes() {
        return optionTypes;
    }

    public String getOptionValues() {
        return optionValues;
    }

    public void setOptionTypes(String optionTypes) {
        this.optionTypes = optionTypes;
    }

    public void setOptionValues(String optionValues) {
        this.optionValues = optionValues;
    }
}
