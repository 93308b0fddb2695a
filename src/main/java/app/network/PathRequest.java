package app.network;

import shared.support.ResponseHandler;

/**
 * Supplies its own path, so UrlBuilder skips RequestPath and the class-name fallback.
 */
public interface PathRequest<T> extends ResponseHandler<T> {
    String getPath();
}
