package org.jsonapi.models;

import org.jsonapi.AttributeTypeMapping;

import java.util.ArrayList;
import java.util.List;

/**
 * The members every JSON:API document has besides its data: errors, included resources and
 * links.
 */
public class DocumentBase {
    public List<Error> errors;
    public ListOfResourceBase included;
    public Links links;

    public List<Error> getErrors() {
        return errors;
    }

    /** The included resources; an empty list is made on first use when there are none. */
    public ListOfResourceBase getIncluded() {
        if (included == null) {
            included = new ListOfResourceBase();
        }
        return included;
    }

    /** The included resources whose type name is the one mapped for the attribute class. */
    public List<ResourceBase> getIncludedOfType(Class<?> attributeClass) {
        String typeName = AttributeTypeMapping.nameForClass(attributeClass);
        List<ResourceBase> result = new ArrayList<>();
        for (ResourceBase resource : getIncluded()) {
            if (typeName != null && typeName.equals(resource.getType())) {
                result.add(resource);
            }
        }
        return result;
    }

    public Links getLinks() {
        return links;
    }
}
