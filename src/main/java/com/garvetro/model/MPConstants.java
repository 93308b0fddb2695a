/*
 * Holds the string values used for advert sort orders, list names, blog sorting and order sorting,
 * plus an Availability enum whose toStringHR turns a constant into display text.
 */
package com.garvetro.model;

import android.content.Context;

import app.util.FormatUtils;

import com.garvetro.application.GarvetroApplication;

public class MPConstants {

    public static final String SORT_BY_SALE = "sale";
    public static final String SORT_BY_NEAREST = "nearest";
    public static final String SORT_BY_LATEST = "latest";
    public static final String SORT_BY_CHEAPEST = "cheapest";
    public static final String SORT_BY_MOST_EXPENSIVE = "most_expensive";
    public static final String SORT_BY_DEFAULT = "default";


    public static final String LIST_DISLIKE = "dislike";
    public static final String LIST_SKIP = "skip";
    public static final String LIST_WISHLIST = "wishlist";



    public static final String BLOG_SORT_BY_OLDEST = "oldest";
    public static final String BLOG_SORT_BY_NEWEST = "newest";


    public static final String ORDERS_SORT_BY_UPDATED = "updated_at";
    public static final String ORDERS_SORT_BY_TOTAL = "total";
    public static final String ORDERS_SORT_BY_CREATED = "created_at";
    public enum Availability {
        buy_online_or_click_and_collect, click_and_collect, buy_online, in_store, classified, hire;

        public String toStringHR() {
            Context context = GarvetroApplication.getContext();
            // Builds the resource name from the lowercased enum class name and the constant, so
            // in_store looks up availability_in_store; getIdentifier returns 0 when no such string
            // exists in the app package.
            int resId = context.getResources().getIdentifier(Availability.class.getSimpleName().toLowerCase() + "_" + name(), "string", context.getPackageName());
            if (resId != 0) {
                return context.getString(resId);
            } else {
                return FormatUtils.humanize(name());
            }
        }
    }
}
