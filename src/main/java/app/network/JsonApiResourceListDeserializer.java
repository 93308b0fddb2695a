/*
 * Builds each resource by hand: "type" and "id" are copied as strings, "relationships" is
 * delegated to the Gson context, and "attributes" is parsed into the class that
 * AttributeTypeMapping returns for the type. A null or JSON null input returns null.
 */
package app.network;

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import org.jsonapi.AttributeTypeMapping;
import org.jsonapi.models.ListOfResourceBase;
import org.jsonapi.models.MapOfStringRelationshipBase;
import org.jsonapi.models.ResourceBase;

/**
 * Deserializes a JSON array of resources into a {@link ListOfResourceBase}.
 */

public final class JsonApiResourceListDeserializer implements JsonDeserializer<ListOfResourceBase>
{
    @Override
    public ListOfResourceBase deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        ListOfResourceBase ret = null;

        if (json != null && json.getClass() != JsonNull.class) {
            JsonArray jsonArr = json.getAsJsonArray();
            ret = new ListOfResourceBase(jsonArr.size());

            for (int i = 0; i < jsonArr.size(); i++) {
                JsonObject obj = jsonArr.get(i).getAsJsonObject();
                // "type" and "id" are required: if either is missing, get returns null and the
                // call throws NullPointerException.
                String objType = obj.get("type").getAsString();
                ResourceBase res = new ResourceBase();
                res.setType(objType);
                res.setId(obj.get("id").getAsString());

                if (obj.has("relationships")) {
                    JsonElement relsEl = obj.get("relationships");
                    // Goes through the context, so whichever deserializer Gson has registered for
                    // MapOfStringRelationshipBase handles this value.
                    MapOfStringRelationshipBase rels = (MapOfStringRelationshipBase)context.deserialize(relsEl, MapOfStringRelationshipBase.class);
                    res.setRelationships(rels);
                }

                Class attrType = AttributeTypeMapping.classForName(objType);
                // An unmapped type is only logged; the resource is still added with its type, id
                // and relationships, but no attributes.
                if (attrType == null)
                    Log.e("MPJsonTypeAdapters", "No class defined for attribute type " + objType);
                else if (obj.has("attributes")) {
                    JsonElement attrEl = obj.get("attributes");
                    Object attrs = context.deserialize(attrEl, attrType);
                    res.setAttributes(attrs);
                }


                // Every element is added, in array order.
                ret.add(res);
            }
        }

        return ret;
    }
}
