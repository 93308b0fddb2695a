/*
 * Application module whose execute passes the context and a new a_2 to f_2.a, then reports success
 * by returning true.
 */
package com.ixdanor.module.release;

import android.content.Context;

import c.h.a.a_2;

import com.garvetro.module.IApplicationModule;

import d.a.a.a.f_2;

/**
 * Initializes the Fabric SDK.
 */
public class FabricInit implements IApplicationModule {

    @Override
    public boolean execute(Context context) {
        f_2.a(context, new a_2());
        return true;
    }
}
