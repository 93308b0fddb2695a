/*
 * Turns a ResourceIdentifier into a JSON object with string "type" and "id" members.
 */
package app.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import org.jsonapi.models.ResourceIdentifier;

/**
 * Writes a JSON:API resource identifier as {"type": ..., "id": ...}; a null id is left out.
 */
public class ResourceIdentifierSerializer implements JsonSerializer<ResourceIdentifier> {
    @Override
    public JsonElement serialize(ResourceIdentifier src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject obj = new JsonObject();
        obj.addProperty("type", src.getType());
        // Leaving the id out means an identifier with type "t" and no id is written as
        // {"type":"t"}.
        if (src.getId() != null) {
            obj.addProperty("id", src.getId());
        }
        return obj;
    }
}
