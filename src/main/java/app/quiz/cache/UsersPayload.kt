package app.quiz.cache

import org.openapitools.client.model.User

/**
 * Payload that carries only a list of users.
 */
internal class UsersPayload(users: List<User>) : QuizPayload(users)
