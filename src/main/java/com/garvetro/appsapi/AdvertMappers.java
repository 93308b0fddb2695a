/*
 * Builds a Gson configured with custom date handling, JSON:API resource-list and relationship-map
 * deserializers, resource-identifier adapters, and snake_case field naming. adToAdDetail uses it
 * to convert an Advert into an AdvertDetail through a JSON round trip, so fields carry over by
 * serialized name.
 */
package com.garvetro.appsapi;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import app.network.JsonApiRelationshipMapDeserializer;
import app.network.JsonApiResourceListDeserializer;

import com.garvetro.appsapi.mobile.Advert;
import com.garvetro.appsapi.mobile.AdvertDetail;

import app.core.DateDeserializer;
import app.core.DateSerializer;
import org.jsonapi.models.ResourceIdentifier;
import app.core.ResourceIdentifierDeserializer;
import app.core.ResourceIdentifierSerializer;

import java.util.Date;

import org.jsonapi.models.ListOfResourceBase;
import org.jsonapi.models.MapOfStringRelationshipBase;

public class AdvertMappers {

    /**
     * A new Gson is built on every call; nothing is cached.
     */
    public static Gson getGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Date.class, new DateSerializer());
        gsonBuilder.registerTypeAdapter(Date.class, new DateDeserializer());

        gsonBuilder.registerTypeAdapter(ListOfResourceBase.class, new JsonApiResourceListDeserializer());
        gsonBuilder.registerTypeAdapter(MapOfStringRelationshipBase.class, new JsonApiRelationshipMapDeserializer());
        gsonBuilder.registerTypeAdapter(ResourceIdentifier.class, new ResourceIdentifierSerializer());
        gsonBuilder.registerTypeAdapter(ResourceIdentifier.class, new ResourceIdentifierDeserializer());

        // A field named salePrice is read and written as "sale_price".
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);

        return gsonBuilder.create();
    }

    public static AdvertDetail adToAdDetail(Advert ad) {
        Gson gson = getGson();
        // Only fields whose serialized names match are filled. Values with no matching field in
        // AdvertDetail are dropped, and unmatched AdvertDetail fields keep their defaults.
        return gson.fromJson(gson.toJson(ad), AdvertDetail.class);
    }
}
