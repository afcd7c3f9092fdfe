package app.trivia.data

import apiclient.ApiSerializer
import java.util.UUID

/**
 * Fills a path template: "/friends/{UserUuid}" with the placeholder pattern "\{UserUuid\}" becomes
 * "/friends/" followed by the escaped uuid.
 */
object PathBuilder {
    /**
     * placeholder is a regex, so braces in it must be escaped. Every match is replaced.
     */
    fun build(uuid: UUID, apiClient: ApiSerializer, template: String, placeholder: String): String =
        template.replace(Regex(placeholder), apiClient.escapeString(uuid.toString()))
}
