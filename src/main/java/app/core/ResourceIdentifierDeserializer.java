/*
 * Builds a ResourceIdentifier from a JSON object's "type" and "id" members, each of which may be
 * missing.
 */
package app.core;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import org.jsonapi.models.ResourceIdentifier;

/**
 * Reads a JSON:API resource identifier; the id may arrive as a string or a number. JSON null
 * gives null.
 */
public class ResourceIdentifierDeserializer implements JsonDeserializer<ResourceIdentifier> {
    @Override
    public ResourceIdentifier deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        // getAsJsonObject throws when the element is not a JSON object, for example a bare string.
        JsonObject obj = json.getAsJsonObject();
        JsonElement type = obj.get("type");
        JsonElement id = obj.get("id");
        // A missing or JSON-null member gives a null field, and getAsString turns a numeric id
        // such as 42 into "42".
        return new ResourceIdentifier(
                type == null || type.isJsonNull() ? null : type.getAsString(),
                id == null || id.isJsonNull() ? null : id.getAsString());
    }
}
