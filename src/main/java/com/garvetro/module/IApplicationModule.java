/*
 * Declares a module that runs against a Context and returns a boolean result.
 */
package com.garvetro.module;

import android.content.Context;

import proguard.annotation.Keep;

@Keep
public interface IApplicationModule {
    boolean execute(Context context);
}
