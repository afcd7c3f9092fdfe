/*
 * Describes one analytics event for the server.
 */
package org.openapitools.client.model;

/**
 * An analytics event.
 */
public class EventRequest {
    /**
     * Gson writes these constants under their own names, such as APPLAUNCHSIGNEDIN.
     */
    public enum EventTypeEnum {
        APPFAILTORECEIVEAD, APPLAUNCHSIGNEDIN
    }

    private EventTypeEnum eventType;
    private String userToken;

    public EventTypeEnum getEventType() {
        return eventType;
    }

    public void setEventType(EventTypeEnum eventType) {
        this.eventType = eventType;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    /**
     * Returns this same request, so the token can be set in the expression that builds it; it
     * changes this object, not a copy.
     */
    public EventRequest withUserToken(String userToken) {
        this.userToken = userToken;
        return this;
    }
}
