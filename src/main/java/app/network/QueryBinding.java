package app.network;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Names the member of a request object that {@link UrlBuilder#applyBinding(Object)} returns;
 * "this" stands for the request object itself. With "this" no fields are appended to the
 * query string by {@link UrlBuilder}, otherwise only the named field is left out of it.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface QueryBinding {
    /**
     * Defaults to "this", so an annotation without a value adds no field parameters.
     */
    String value() default "this";
}
