/*
 * Orders users by ascending score, treating a null score as 0.
 */
package app.quiz.ui

import org.openapitools.client.model.User

class UserComparator<T> : Comparator<Any> {

    override fun compare(u1: Any, u2: Any): Int {
        // Each argument must be a User or the cast throws.
        val u1Score: Int = (u1 as User).getScore() ?: 0
        val u2Score: Int = (u2 as User).getScore() ?: 0
        return compareValues(u1Score, u2Score)
    }

}
