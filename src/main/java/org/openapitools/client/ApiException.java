package org.openapitools.client;

/**
 * A failed call to the game's server: the HTTP status code and the body the server sent, or the
 * cause when no response came (code 0).
 */
public class ApiException extends Exception {
    /**
     * This stays 0 unless the three-argument constructor set it.
     */
    private int code = 0;
    /**
     * Both one-argument constructors leave this null.
     */
    private String responseBody = null;

    public ApiException(String message) {
        super(message);
    }

    public ApiException(Throwable cause) {
        super(cause);
    }

    public ApiException(String message, int code, String responseBody) {
        super(message);
        this.code = code;
        this.responseBody = responseBody;
    }

    public int getCode() {
        return code;
    }

    public String getResponseBody() {
        return responseBody;
    }
}
