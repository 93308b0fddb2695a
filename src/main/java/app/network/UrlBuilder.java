/*
 * Builds a request URL as baseUrl + path + query. The path comes from PathRequest.getPath(),
 * otherwise from @RequestPath with one leading slash removed, otherwise from the class's simple
 * name. Each field from ReflectionUtils.getAllFields either fills a matching {name} placeholder in
 * the path or becomes a query parameter. extraQuery entries are then appended unless a field
 * already produced that key. applyBinding separately selects which object a QueryBinding names.
 */
package app.network;

import app.ui.widget.fab.CommonUtils;
import app.util.FormatUtils;

import shared.support.ReflectionUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Builds a url for a request query object, using path string if present and request query string for the rest. 
 */

public class UrlBuilder {
    public UrlBuilder(String baseUrl) {
        // Forces a single trailing slash before the path is joined: "svc" becomes "svc/", and
        // "svc/" is kept as it is. A null baseUrl throws NullPointerException.
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
    }

    public final String baseUrl;

    public String buildUrl(Object requestObject, Map<String, String> extraQuery) {
        String path = null;
        // A null requestObject fails here or at getClass, so callers must pass a request object.
        if (requestObject instanceof PathRequest) {
            path = ((PathRequest)requestObject).getPath();
        }
        else {
            RequestPath requestPathAnnotation = requestObject.getClass().getAnnotation(RequestPath.class);
            if (requestPathAnnotation != null && !FormatUtils.isEmpty(requestPathAnnotation.Path())) {
                if (requestPathAnnotation.Path().startsWith("/")) {
                    // Strips only one leading slash: "/items/{id}" becomes "items/{id}".
                    path = requestPathAnnotation.Path().substring(1, requestPathAnnotation.Path().length());
                }
                else {
                    path = requestPathAnnotation.Path();
                }
            }
            else {
                // Without an annotation, or with an empty Path, a class named GetUser gives the
                // path "GetUser".
                path = requestObject.getClass().getSimpleName();
            }
        }

        QueryBinding queryBindingAnnotation = requestObject == null ? null : requestObject.getClass().getAnnotation(QueryBinding.class);
        String queryBinding = queryBindingAnnotation != null ? queryBindingAnnotation.value() : null;

        StringBuilder query = new StringBuilder();
        Set<String> queryParamKeys = new HashSet<String>();

        try {
            // Inaccessible fields cause IllegalAccessException, which is rethrown below as
            // RuntimeException.
            for (Field f : ReflectionUtils.getAllFields(requestObject.getClass())) {
                String name = f.getName();
                Object value = f.get(requestObject);
                String key = String.format("{%s}", name);
                // Every occurrence is replaced and the value is form-encoded. For example,
                // "items/{id}" with id=42 becomes "items/42", "a b" becomes "a+b", and a null
                // value becomes the literal "null".
                if (path.contains(key)) {
                    String strValue = value == null ? "null" : value.toString();
                    path = path.replace(key, URLEncoder.encode(strValue, "UTF-8"));
                }
                else if (value != null && !"this".equals(queryBinding) && !f.getName().equals(queryBinding)) {
                    // The first parameter opens with "?", and each later one, including the extra
                    // entries, follows "&".
                    query.append(query.length() == 0 ? "?" : "&");
                    String encoded = URLEncoder.encode(f.getName(), "UTF-8");
                    queryParamKeys.add(encoded);
                    query.append(encoded);
                    query.append("=");
                    query.append(URLEncoder.encode(value.toString(), "UTF-8"));
                }
            }

            if (extraQuery != null) {
                for (Map.Entry<String,String> extra : extraQuery.entrySet()) {
                    String key = extra.getKey();
                    String value = extra.getValue();
                    // Extra keys are compared as given against the encoded field names. For
                    // example, with field q="red" and extras {q:"blue", page:"2"},
                    // "svc/items/42?q=red&page=2" is produced.
                    if (queryParamKeys.contains(key)) {
                        continue;
                    }
                    query.append(query.length() == 0 ? "?" : "&");
                    query.append(URLEncoder.encode(key, "UTF-8"));
                    query.append("=");
                    // A null extra value still appends "key=" with an empty value.
                    if (value != null) {
                        query.append(URLEncoder.encode(value, "UTF-8"));
                    }
                }

            }
        }
        catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }

        String url = baseUrl + path + query.toString();
        return url;
    }

    public static Object applyBinding(Object requestObject) {
        if (requestObject == null) {
            return null;
        }

        RequestPath requestPathAnnotation = requestObject.getClass().getAnnotation(RequestPath.class);
        QueryBinding queryBindingAnnotation = requestObject.getClass().getAnnotation(QueryBinding.class);

        if (requestPathAnnotation == null && queryBindingAnnotation == null) {
            return requestObject;
        }

        if (queryBindingAnnotation == null) {
            return null;
        }

        Object queryBindingObject;
        if ("this".equals(queryBindingAnnotation.value())) {
            queryBindingObject = requestObject;
        }
        else {
            queryBindingObject = CommonUtils.readMember(requestObject, queryBindingAnnotation.value(), false);
        }

        return queryBindingObject;

    }


}
