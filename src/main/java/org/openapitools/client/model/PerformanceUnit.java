package org.openapitools.client.model;

/**
 * One entry of a user's performance.
 */
public class PerformanceUnit {
}
