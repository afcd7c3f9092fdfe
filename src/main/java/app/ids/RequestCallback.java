package app.ids;

import requests.ProcessResult;

/**
 * RequestCallback can be used for custom handling of the response or exception of a request
 */
public interface RequestCallback {
    /**
     * Handle the response or error from a request
     *
     * @param processResult the result of the request
     * @return true to allow further processing, false to avoid any further processing
     */
    public boolean handleResult(ProcessResult processResult);

    /**
     * Handle exceptions from execution of a request
     *
     * @param exception the exception that occured
     * @return true to allow further processing, false to avoid any further processing
     */
    boolean handleError(Exception exception);
}
