package org.openapitools.client.model;

/**
 * The error body the server sends with a failed call.
 */
public class ApiError {
    /** What went wrong. */
    public static class Detail {
        private String message;

        public String getMessage() {
            return message;
        }
    }

    /**
     * This is null when the body has no error object, so getError().getMessage() can throw.
     */
    private Detail error;

    public Detail getError() {
        return error;
    }
}
