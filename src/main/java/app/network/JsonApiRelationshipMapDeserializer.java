/*
 * Gson deserializer that turns a JSON:API "relationships" object into a
 * MapOfStringRelationshipBase keyed by relationship name. For each entry it chooses
 * ToManyRelationship or ToOneRelationship from the shape of "data", and delegates the actual
 * parsing of the whole entry to the Gson context.
 */
package app.network;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.Set;

import org.jsonapi.models.MapOfStringRelationshipBase;
import org.jsonapi.models.ToManyRelationship;
import org.jsonapi.models.ToOneRelationship;

public final class JsonApiRelationshipMapDeserializer implements JsonDeserializer<MapOfStringRelationshipBase>
{
    @Override
    public MapOfStringRelationshipBase deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        // Stays null for a null or JSON null input, so callers receive null rather than an empty
        // map.
        MapOfStringRelationshipBase ret = null;

        if (json != null && json.getClass() != JsonNull.class) {
            // A non-object input throws IllegalStateException from getAsJsonObject.
            JsonObject obj = json.getAsJsonObject();
            Set<Map.Entry<String, JsonElement>> entries = obj.entrySet();
            // Presized to the entry count. For example, {"author":{"data":{}},"tags":{"data":[]}}
            // gives a ToOne for author and a ToMany for tags.
            ret = new MapOfStringRelationshipBase(entries.size());

            for (Map.Entry<String, JsonElement> entry : entries) {
                // Each relationship must be an object; its "data" member may be absent.
                JsonObject relEntry = entry.getValue().getAsJsonObject();
                JsonElement dataEl = relEntry.get("data");

                // Array data makes a to-many relationship; anything else, including JSON null
                // or missing data, makes a to-one; the whole entry is deserialized.
                if (dataEl != null && dataEl.isJsonArray()) {
                    ToManyRelationship rel = context.deserialize(relEntry, ToManyRelationship.class);
                    ret.put(entry.getKey(), rel);
                }
                else {
                    ToOneRelationship rel = context.deserialize(relEntry, ToOneRelationship.class);
                    ret.put(entry.getKey(), rel);
                }

            }
        }

        return ret;
    }
}
