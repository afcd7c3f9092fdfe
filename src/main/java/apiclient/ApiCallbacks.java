package apiclient;

import java.util.List;
import java.util.Map;
import org.openapitools.client.ApiException;

/**
 * Receives the outcome of an asynchronous call to the game's server, on OkHttp's thread.
 */
public interface ApiCallbacks<T> {
    /**
     * Runs off the main thread, so UI work must be posted. When no response arrived, statusCode is
     * 0 and the headers are empty.
     */
    void onFailure(ApiException e, int statusCode, Map<String, List<String>> responseHeaders);

    /**
     * result is null when the body was empty or no return type was given.
     */
    void onSuccess(T result, int statusCode, Map<String, List<String>> responseHeaders);

    void onUploadProgress(long bytesWritten, long contentLength, boolean done);

    void onDownloadProgress(long bytesRead, long contentLength, boolean done);
}
