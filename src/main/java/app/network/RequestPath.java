/*
 * Runtime annotation with a path template; UrlBuilder fills {field} placeholders.
 */
package app.network;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface RequestPath {
    String Path() default "";
}
