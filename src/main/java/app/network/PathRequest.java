/*
 * Request object that supplies its own URL path to UrlBuilder.
 */
package app.network;

import core.api.ResponseHandler;

public interface PathRequest<T> extends ResponseHandler<T> {
    String getPath();
}
