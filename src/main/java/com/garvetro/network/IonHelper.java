package com.garvetro.network;

import app.network.UrlBuilder;

import c.l.a.k0.f_2;
import c.l.b.h;
import c.l.b.k;
import c.l.b.v;
import c.l.b.y.m;

import com.garvetro.application.GarvetroApplication;
import com.garvetro.appsapi.AdvertMappers;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import core.api.ResponseHandler;

import java.lang.reflect.Type;

/**
 * Sends the app's requests to its server: the URL from UrlBuilder under basePath, the JSON body
 * from the request's QueryBinding, JSON through AdvertMappers' gson, the result read as the request's
 * response type. A listener hears of each request, its response and its failure.
 */
public class IonHelper {
    public final h ion;
    public final RequestListener listener;
    public String basePath = "/api/mobile";

    public IonHelper(RequestListener listener) {
        this(h.b(GarvetroApplication.getContext()), listener);
    }

    public IonHelper(h ion, RequestListener listener) {
        this.ion = ion;
        this.listener = listener;
    }

    public void configureRequest(k builder) {
        builder.b("Accept", "application/json");
    }

    public <T> PendingRequest<T> get(m builder, ResponseHandler<T> request) {
        return prepare("GET", builder, request);
    }

    public <T> PendingRequest<T> post(m builder, ResponseHandler<T> request) {
        return prepare("POST", builder, request);
    }

    public <T> PendingRequest<T> put(m builder, ResponseHandler<T> request) {
        return prepare("PUT", builder, request);
    }

    public <T> PendingRequest<T> delete(m builder, ResponseHandler<T> request) {
        return prepare("DELETE", builder, request);
    }

    /** Fetches a JSON:API document from the path under basePath. */
    public <T> PendingRequest<T> get(m builder, Class<T> type, String path) {
        return new PendingRequest<>(this, builder, "GET", urlFor(path), null, type);
    }

    /** Creates a JSON:API resource: the document is posted to the path under basePath. */
    public <T> PendingRequest<T> create(m builder, Object document, Class<T> type, String path) {
        return new PendingRequest<>(this, builder, "POST", urlFor(path), document, type);
    }

    /** Updates a JSON:API resource at the path under basePath. */
    public <T> PendingRequest<T> update(m builder, Object document, Class<T> type, String path) {
        return new PendingRequest<>(this, builder, "PATCH", urlFor(path), document, type);
    }

    private String urlFor(String path) {
        String base = GarvetroApplication.getWebserviceUrl2();
        return (base.endsWith("/") ? base.substring(0, base.length() - 1) : base) + basePath + path;
    }

    private <T> PendingRequest<T> prepare(String method, m builder, ResponseHandler<T> request) {
        String url = new UrlBuilder(urlFor("")).buildUrl(request, null);
        return new PendingRequest<>(this, builder, method, url, request, (Type) request.getResponseType());
    }

    /**
     * A request ready to go: the request object (body) goes to the URL, its QueryBinding member
     * as the JSON body; execute() sends it and answers with the response.
     */
    public static class PendingRequest<T> {
        public final IonHelper helper;
        public final Object builder;
        public final String method;
        public final String url;
        public final Object body;
        public final Type responseType;

        public PendingRequest(IonHelper helper, Object builder, String method, String url, Object body, Type responseType) {
            this.helper = helper;
            this.builder = builder;
            this.method = method;
            this.url = url;
            this.body = body;
            this.responseType = responseType;
        }

        public f_2<v<T>> execute() {
            k request = (k) builder;
            request.a(method, url);
            helper.configureRequest(request);
            Object content = "GET".equals(method) ? null : UrlBuilder.applyBinding(body);
            if (content != null) {
                request.a(AdvertMappers.getGson().toJsonTree(content));
            }
            if (helper.listener != null) {
                helper.listener.onRequest(this);
            }
            final f_2<v<T>> result = new f_2<>();
            request.a(new c.l.b.c0.a_2<T>(AdvertMappers.getGson(), responseType)).f().a((e, response) -> {
                if (response.b == null && response.c != null && response.c.b >= 400 && response.a == null) {
                    response.b = new ResponseStatusException(response.c.b, messageOf(response));
                }
                if (helper.listener != null) {
                    if (response.b == null && response.c.b < 400) {
                        helper.listener.onResponse(this, response);
                    } else {
                        helper.listener.onError(this, response);
                    }
                }
                result.complete(response.b, response);
            });
            return result;
        }

        private static String messageOf(v<?> response) {
            try {
                JsonObject json = JsonParser.parseString(response.d).getAsJsonObject();
                for (String key : new String[]{"message", "error"}) {
                    if (json.has(key) && json.get(key).isJsonPrimitive()) {
                        return json.get(key).getAsString();
                    }
                }
            } catch (RuntimeException e) {
                // not a JSON object: the status message stands
            }
            return response.c.c;
        }
    }

    /** Hears of each request as it starts, and of its response or failure. */
    public interface RequestListener {
        void onRequest(PendingRequest<?> request);

        void onResponse(PendingRequest<?> request, v<?> response);

        void onError(PendingRequest<?> request);

        /** Hears of a failure with its response; by default as onError(request). */
        default void onError(PendingRequest<?> request, v<?> response) {
            onError(request);
        }
    }

    /** A response whose status reports a failure; its message is the server's. */
    public static class ResponseStatusException extends Exception {
        public final int status;

        public ResponseStatusException(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
