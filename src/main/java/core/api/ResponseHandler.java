package core.api;

/**
 * A request object that names the class its response is read into. Generic arguments are erased
 * at run time, so each request returns that class from getResponseType.
 */
public interface ResponseHandler<T> {
    Object getResponseType();
}
