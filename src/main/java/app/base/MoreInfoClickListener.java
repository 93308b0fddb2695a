/*
 * Handles a tap in the more-info dialog that DrawerActivity builds: the tapped index selects an
 * item from the same list the titles came from, and the item id picks an intent. The external site
 * opens via ACTION_VIEW, while about and terms open in the app through DrawerActivity.openWebPage.
 */
package app.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.image.menu.MoreInfoItem;
import app.session.SessionManager;

import com.ixdanor.R;
import com.garvetro.application.GarvetroApplication;
import com.garvetro.appsapi.mobile.AppInfo;

import java.util.ArrayList;

public final class MoreInfoClickListener implements DialogInterface.OnClickListener {

    public final ArrayList<MoreInfoItem> items;
    public final Context context;

    public MoreInfoClickListener(ArrayList<MoreInfoItem> menuOptions, Context context) {
        this.items = menuOptions;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        AppInfo appInfo = SessionManager.instance.appInfo;
        // Without app info no item does anything, including the external site, which does not read
        // it.
        if (appInfo == null) return;

        MoreInfoItem item = items.get(which);

        Intent i = null;
        switch (item.id) {
            case R.id.menu_external_site:
                i = new Intent(Intent.ACTION_VIEW, Uri.parse(GarvetroApplication.getWebserviceUrl2()));
                break;
            case R.id.menu_about:
                i = DrawerActivity.openWebPage(context, item.title.toString(), appInfo.getAboutUsPageLink());
                break;
            case R.id.menu_terms:
                i = DrawerActivity.openWebPage(context, item.title.toString(), appInfo.getTermsAndConditionsLink());
                break;
        }

        if (i != null) {
            context.startActivity(i);
        }

    }
}
