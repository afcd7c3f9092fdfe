package org.openapitools.client;

/**
 * The decoded body of a successful call.
 */
public class ApiResponse<T> {
    /**
     * The data is fixed at construction, and there is no setter.
     */
    private final T data;

    public ApiResponse(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
