/*
 * Every API class builds its calls here. build asks the serializer for JSON Accept and
 * Content-Type headers, names BearerAuth, and passes empty query, cookie and form collections, so
 * only the path, method, body and callback vary. path fills one placeholder of a template with an
 * escaped value.
 */
package api;

import apiclient.ApiCallbacks;
import apiclient.ApiParam;
import apiclient.ApiSerializer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import okhttp3.Call;
import org.openapitools.client.ApiException;

/**
 * Builds the calls of the API classes: JSON in and out, signed with the user's bearer token.
 */
final class ApiCalls {
    private ApiCalls() {
    }

    static Call build(ApiSerializer apiClient, String path, String method, Object body,
            ApiCallbacks<?> callback) throws ApiException {
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", apiClient.selectHeaderAccept(new String[] {"application/json"}));
        headers.put("Content-Type", apiClient.selectHeaderContentType(new String[] {"application/json"}));
        return apiClient.buildCall(path, method, new ArrayList<ApiParam>(), new ArrayList<ApiParam>(),
                body, headers, new HashMap<String, String>(), new HashMap<String, Object>(),
                new String[] {"BearerAuth"}, callback);
    }

    /**
     * For example, template "/friends/search/{username}" with value "a b" gives
     * "/friends/search/a%20b".
     */
    static String path(ApiSerializer apiClient, String template, String placeholder, Object value) {
        return template.replace(placeholder, apiClient.escapeString(value.toString()));
    }
}
