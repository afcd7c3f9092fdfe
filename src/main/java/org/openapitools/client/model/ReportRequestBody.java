/*
 * Holds the question's UUID as a String, unlike the UUID-typed identifiers of the other models
 * here.
 */
package org.openapitools.client.model;

/**
 * Reports a question as wrong.
 */
public class ReportRequestBody {
    private String questionUuid;

    public String getQuestionUuid() {
        return questionUuid;
    }

    public void setQuestionUuid(String questionUuid) {
        this.questionUuid = questionUuid;
    }
}
