/*
 * Application subclass that publishes itself as the static instance in onCreate, so every static
 * accessor here needs onCreate to have run first. getAppLocale and getAnalyticsTracker create
 * their objects on first use, by reflection from class names held in string resources, and cache
 * them on that instance. onCreate migrates stored preferences, sets up global components, then
 * either starts a fresh SessionManager or restores the newest serialized one from the private
 * "session" directory. resetSession clears the cached locale, so the next getAppLocale call
 * rebuilds it from the saved country code.
 */
package com.garvetro.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.init.AppInitializer;

import app.locale2.AppLocale;
import app.locale2.AppLocaleProvider;
import app.session.ErrorMessageFormatter;
import app.session.SessionManager;

import com.ixdanor.R;
import com.garvetro.module.IAnalyticsTracker;
import com.garvetro.module.IApplicationModule;

import app.core.BaseCatalogueFragment;
import app.core.Config;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.Date;
import java.util.Properties;

public class GarvetroApplication extends Application {

    public static GarvetroApplication instance;
	public ErrorMessageFormatter appComponents;
    public IAnalyticsTracker analyticsTracker;
    public AppLocale appLocale;

    /**
     * On the first call no country code is saved yet, so the provider builds from null and the
     * code it picks is stored. Later rebuilds, such as after resetSession, reuse that stored code.
     */
    public static AppLocale getAppLocale() {
        if (instance.appLocale == null) {
            SharedPreferences sharedPrefs = getContext().getSharedPreferences("GarvetroAppPrefs", MODE_PRIVATE);
            AppLocaleProvider appLocaleProvider = createAppLocaleProvider();

            String savedCountryCode = sharedPrefs.getString("application.appLocale.CountryCode", null);
            boolean newLocaleSaved = savedCountryCode==null;
            instance.appLocale = appLocaleProvider.getAppLocaleBuilder(savedCountryCode).build();

            if (newLocaleSaved) {
                SharedPreferences.Editor edit = sharedPrefs.edit();
                edit.putString("application.appLocale.CountryCode", instance.appLocale.getCountryCode());
                edit.commit();
            }
        }
        return instance.appLocale;
    }

    /**
     * The implementation class must have a public constructor taking a Context. Any failure, from
     * lookup to construction, is rethrown unchecked.
     */
    public static AppLocaleProvider createAppLocaleProvider() {
        try {
            //noinspection unchecked
            String ct = instance.getString(R.string.IAppLocaleProvider_impl);
            Class<AppLocaleProvider> lpClass = (Class<AppLocaleProvider>) Class.forName(ct);
            return lpClass.getConstructor(Context.class).newInstance(getContext());
        } catch (Exception e) {
            throw new RuntimeException("Error instantiating IAppLocaleProvider class", e);
        }
    }

    /**
     * Expects "build.date" to hold epoch milliseconds. A missing asset, a missing key or an
     * unparsable value all give Date(0), and then the build-date test in onCreate never rejects a
     * session by itself.
     */
    public static Date getBuildDate() {
        // load stored property
        Date result;
        try {
            Properties p = new Properties();
            try (InputStream is = getContext().getAssets().open("mpbuild.properties")) {
                p.load(is);
            }

            String date = (String) p.get("build.date");
            result = new Date(Long.parseLong(date));
        } catch (Exception e) {
            result = new Date(0);
        }

        return result;
    }


    public static Context getContext() {
        return instance.getApplicationContext();
    }

    /**
     * Synchronized, so concurrent first calls create only one tracker. The class needs a public
     * no-arg constructor, and execute runs once, right after creation.
     */
    public static synchronized IAnalyticsTracker getAnalyticsTracker() {
        if (instance.analyticsTracker == null) {
            try {
                Class<?> tclass = Class.forName(instance.getString(R.string.IAnalyticsTracker_impl));
                instance.analyticsTracker = (IAnalyticsTracker) tclass.newInstance();
                instance.analyticsTracker.execute(instance);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        return instance.analyticsTracker;
    }

    public static String getWebserviceUrl2() {
        return getAppLocale().getWebserviceUrl();
    }

    /**
     * The locale cache is nulled before fetchAppInfo runs.
     */
    public static void resetSession() {
        SessionManager session = SessionManager.instance;
        session.clearSession();
        session.appInfo = null;

        instance.appLocale = null;

        SessionManager.instance.fetchAppInfo();
    }


	@Override
	public void onCreate() {
        super.onCreate();
        // Set before any other step, because the static accessors used later in onCreate
        // dereference it.
        instance = this;

        // on upgrade from version 25 or older, treat the user's choice as already made
        SharedPreferences prefs = getSharedPreferences("GarvetroAppPrefs", MODE_PRIVATE);
        // -1 means no code was stored, as on a fresh install. Both -1 and any stored code below 55
        // enter the block. Stored 20 sets hasUserChosen and then 55. Stored 30 only updates the
        // code. Stored 55 writes nothing. A fresh install skips the flag because of the > 0 test.
        int lastVersionCode = prefs.getInt("application.lastVersionCode", -1);
        if (55 > lastVersionCode) {
            SharedPreferences.Editor edit = prefs.edit();
            if (lastVersionCode > 0  && lastVersionCode <= 25) {
                edit.putBoolean("application.hasUserChosen", true);
            }

            edit.putInt("application.lastVersionCode", 55);
            edit.commit();
        }


		appComponents = new ErrorMessageFormatter(this);

        AppInitializer.initialize(this);
        Config.instance = new BaseCatalogueFragment("SS", false);

        // init the Fabric module
        try {
            // The class name is the package name plus a fixed suffix. If it cannot be loaded or
            // run, startup fails with a RuntimeException.
            Class<? extends IApplicationModule> ams = (Class<? extends IApplicationModule>)
                    Class.forName(getPackageName()+".module.release.FabricInit");
            IApplicationModule am = ams.newInstance();
			am.execute(getApplicationContext());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }


        Context context = getApplicationContext();

        // SessionManager.instance is static, so a second onCreate in the same process would find
        // it set.
        if(SessionManager.instance != null) throw new IllegalStateException("Session already created");

        long startTime = System.currentTimeMillis();
        final File sessionDir = context.getDir("session", Context.MODE_PRIVATE);
        // listFiles returns null when the directory cannot be listed; that case is handled like an
        // empty directory.
        File[] oldFiles = sessionDir.listFiles();

        if( oldFiles == null || oldFiles.length == 0 ) {  // If the file is unavailable let's create the session
            // create session
            SessionManager.instance = new SessionManager();
            SessionManager.instance.loadPreferences(context);
        } else {
            // if it was marked then we definitely do not restore it
            for(File file : oldFiles) {
                // A marker file named "donotrestore" forces a reset. The return ends onCreate.
                if(file.getName().equals("donotrestore")) {
                    SessionManager.resetSession(oldFiles, context);
                    return;
                }
            }

            // get latest one
            File oldSessionFile = oldFiles[0];
            // Keeps the most recently modified file; on equal times the earlier entry stays.
            for(int i = 1; i < oldFiles.length; i++) {
                if(oldSessionFile.lastModified() < oldFiles[i].lastModified()) {
                    oldSessionFile = oldFiles[i];
                }
            }

            // don't restore sessions older than a day or from before the current build
            long now = System.currentTimeMillis();

            // 1000*60*60*24 is 86,400,000 ms. A file modified 25 hours ago, or one older than the
            // build date, is discarded.
            if( oldSessionFile.lastModified() < now - 1000L * 60L * 60L * 24L ||
                oldSessionFile.lastModified() < getBuildDate().getTime() ) {
                SessionManager.resetSession(oldFiles, context);
                return;
            }

            // Let's try to restore it
            try {
                String msg = "Restoring from file " + oldSessionFile;

                SessionManager session;
                try (FileInputStream fis = new FileInputStream(oldSessionFile);
                     ObjectInputStream ois = new ObjectInputStream(fis)) {
                    // The file must hold a serialized SessionManager. A ClassCastException or any
                    // I/O error falls through to the catch below.
                    session = (SessionManager) ois.readObject();
                }

                // delete the old session files
                for(File file : oldFiles) {
                    file.delete();
                }

                // Preferences are loaded before the object is published as the instance.
                session.loadPreferences(context);
                SessionManager.instance = session;

                long realTime = System.currentTimeMillis() - startTime;
                msg = "Restoring finished after " + realTime + "ms";
            } catch(Exception e) {
                Log.e("Session", "Exception during deserialization: ", e);
                SessionManager.resetSession(oldFiles, context);
            }
        }

	}


}
