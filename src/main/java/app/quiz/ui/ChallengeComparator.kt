package app.quiz.ui

import org.openapitools.client.model.Challenge

/**
 * Orders challenges by expiry, the earliest first and those without one before all others; a list
 * sorted with it and reversed shows the newest challenges first.
 */
object ChallengeComparator : Comparator<Challenge> {
    /**
     * compareValues ranks a null expiry lowest; equal expiries give 0.
     */
    override fun compare(c1: Challenge, c2: Challenge): Int = compareValues(c1.expiry, c2.expiry)
}
