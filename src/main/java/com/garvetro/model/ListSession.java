/*
 * Keeps an in-memory set of adverts for one named list, keyed by advert id, and records whether
 * its first batch has been loaded; it can also read the device's ANDROID_ID through the
 * application context.
 */
package com.garvetro.model;

import android.provider.Settings;

import com.garvetro.application.GarvetroApplication;
import com.garvetro.appsapi.mobile.Advert;

import java.util.HashMap;
import java.util.List;

public class ListSession
{
    public final String listName;
    /**
     * Keyed by Advert.getId(), so adding an advert whose id is already present replaces the
     * earlier entry instead of adding a second one.
     */
    public HashMap<Long, Advert> mList = new HashMap< >();
    public boolean hasFirstLoad;

    public ListSession(String listName)
    {
        this.listName = listName;
    }
    public String getDeviceID()
    {
        return Settings.Secure.getString(GarvetroApplication.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }
    public boolean hasFirstLoad()
    {
        return hasFirstLoad;
    }

    public void addToList(Advert pItem)
    {
        mList.put(pItem.getId(), pItem);
    }
    public Advert getItem(long pId)
    {
        return mList.get(pId);
    }
    public void removeFromList(long pId)
    {
        mList.remove(pId);
    }

    public boolean isInList(long pId)
    {
        return mList.containsKey(pId);
    }

    public int getCount()
    {
        return mList.size();
    }

    public void setFirstLoad(List<Advert> pLoadItems)
    {
        for (Advert item : pLoadItems)
        {
            addToList(item);
        }
        // Set after the loop even when pLoadItems is empty, so an empty first load still counts as
        // loaded.
        hasFirstLoad = true;
    }
}
