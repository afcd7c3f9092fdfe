/*
 * Turns a path, method, headers and body into an OkHttp call and decodes the reply. buildRequest
 * first lets each named BearerAuth write into the header map. It then joins basePath and path,
 * adds query parameters and copies the headers. For methods other than GET and HEAD, it serialises
 * the body to JSON. execute runs a call on the caller's thread and executeAsync enqueues it. Both
 * pass the response through handleResponse, which throws for a status outside 2xx.
 */
package apiclient;

import auth.BearerAuth;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.openapitools.client.ApiException;
import org.openapitools.client.ApiResponse;
import org.openapitools.client.JSON;

/**
 * The client of the game's server: builds each request against the base path with the named
 * authentications, sends bodies as JSON, and decodes the answers with {@link JSON}. None of the
 * operations sends cookies or forms, so those maps are not read.
 */
public class ApiSerializer {
    /**
     * The URL is fixed when a request is built, so calls built before setBasePath keep the old
     * host.
     */
    private String basePath = "http://localhost";
    /**
     * getAuthentications returns this live map itself, so changes made through it reach every
     * later request.
     */
    private final Map<String, BearerAuth> authentications = new HashMap<>();
    private final OkHttpClient httpClient = new OkHttpClient();
    private final JSON json = new JSON();

    public ApiSerializer() {
        authentications.put("BearerAuth", new BearerAuth());
    }

    public String getBasePath() {
        return basePath;
    }

    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    public Map<String, BearerAuth> getAuthentications() {
        return authentications;
    }

    /** Escapes a value for use in a path segment ("a b/c" becomes "a%20b%2Fc"). */
    public String escapeString(String str) {
        try {
            // URLEncoder follows form rules and turns spaces into '+'. Replacing those with %20
            // suits a path, and an input '+' is already %2B, so it is untouched.
            return URLEncoder.encode(str, "utf8").replaceAll("\\+", "%20");
        } catch (UnsupportedEncodingException e) {
            return str;
        }
    }

    /** JSON when the operation offers it, else all offered types; null when none is offered. */
    public String selectHeaderAccept(String[] accepts) {
        if (accepts.length == 0) {
            return null;
        }
        for (String accept : accepts) {
            if (isJsonMime(accept)) {
                return accept;
            }
        }
        // When no type is JSON, for example {"text/plain", "text/html"}, the result is
        // "text/plain,text/html".
        StringBuilder all = new StringBuilder(accepts[0]);
        for (int i = 1; i < accepts.length; i++) {
            all.append(',').append(accepts[i]);
        }
        return all.toString();
    }

    /** JSON when the operation offers it or offers nothing, else the first offered type. */
    public String selectHeaderContentType(String[] contentTypes) {
        if (contentTypes.length == 0) {
            return "application/json";
        }
        for (String contentType : contentTypes) {
            if (isJsonMime(contentType)) {
                return contentType;
            }
        }
        return contentTypes[0];
    }

    private static boolean isJsonMime(String mime) {
        return mime != null && (mime.equals("*/*") || mime.toLowerCase().contains("json"));
    }

    public Call buildCall(String path, String method, List<ApiParam> queryParams,
            List<ApiParam> collectionQueryParams, Object body, Map<String, String> headerParams,
            Map<String, String> cookieParams, Map<String, Object> formParams, String[] authNames,
            ApiCallbacks callback) throws ApiException {
        Request request = buildRequest(path, method, queryParams, collectionQueryParams, body,
                headerParams, cookieParams, formParams, authNames, callback);
        return httpClient.newCall(request);
    }

    public Request buildRequest(String path, String method, List<ApiParam> queryParams,
            List<ApiParam> collectionQueryParams, Object body, Map<String, String> headerParams,
            Map<String, String> cookieParams, Map<String, Object> formParams, String[] authNames,
            ApiCallbacks callback) throws ApiException {
        for (String authName : authNames) {
            BearerAuth auth = authentications.get(authName);
            // An unknown name fails with an unchecked exception before any request is built.
            if (auth == null) {
                throw new RuntimeException("Authentication undefined: " + authName);
            }
            // Auth writes into the caller's header map, so it must run before the headers are
            // copied below.
            auth.applyToParams(headerParams);
        }
        HttpUrl base = HttpUrl.parse(basePath + path);
        if (base == null) {
            throw new ApiException("Invalid URL: " + basePath + path);
        }
        HttpUrl.Builder url = base.newBuilder();
        for (ApiParam param : queryParams) {
            url.addQueryParameter(param.getName(), param.getValue());
        }
        for (ApiParam param : collectionQueryParams) {
            url.addQueryParameter(param.getName(), param.getValue());
        }
        Request.Builder request = new Request.Builder().url(url.build());
        for (Map.Entry<String, String> header : headerParams.entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        String contentType = headerParams.get("Content-Type");
        RequestBody requestBody = null;
        // OkHttp rejects a body for GET and HEAD but requires one for POST and PUT. A null body
        // therefore becomes an empty string for every other method.
        if (!method.equals("GET") && !method.equals("HEAD")) {
            String content = body == null ? "" : json.serialize(body);
            requestBody = RequestBody.create(content, MediaType.parse(contentType));
        }
        return request.method(method, requestBody).build();
    }

    /** Runs the call on this thread; a status outside 2xx throws with the server's body. */
    public <T> ApiResponse<T> execute(Call call, Type returnType) throws ApiException {
        // try-with-resources closes the response whether decoding succeeds or throws.
        try (Response response = call.execute()) {
            T data = handleResponse(response, returnType);
            return new ApiResponse<T>(data);
        } catch (IOException e) {
            throw new ApiException(e);
        }
    }

    /** Enqueues the call; the outcome reaches the callback on OkHttp's thread. */
    public <T> void executeAsync(Call call, final Type returnType, final ApiCallbacks<T> callback) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(new ApiException(e), 0, Collections.emptyMap());
            }

            @Override
            public void onResponse(Call call, Response response) {
                T result;
                // Headers are read before the finally closes the response, so both callbacks still
                // get them.
                Map<String, List<String>> headers = response.headers().toMultimap();
                try {
                    result = handleResponse(response, returnType);
                } catch (ApiException e) {
                    callback.onFailure(e, response.code(), headers);
                    return;
                } finally {
                    response.close();
                }
                // Outside the try, so an exception thrown by onSuccess is never turned into an
                // onFailure call.
                callback.onSuccess(result, response.code(), headers);
            }
        });
    }

    private <T> T handleResponse(Response response, Type returnType) throws ApiException {
        String body;
        try {
            ResponseBody responseBody = response.body();
            // The body is read in full first, so an error status can carry the server's text in
            // the exception.
            body = responseBody == null ? null : responseBody.string();
        } catch (IOException e) {
            throw new ApiException(e);
        }
        if (!response.isSuccessful()) {
            throw new ApiException(response.message(), response.code(), body);
        }
        // A null returnType, as sendEvent passes, or an empty body such as a 204 reply gives null
        // data.
        if (returnType == null || body == null || body.isEmpty()) {
            return null;
        }
        return json.deserialize(body, returnType);
    }
}
