package com.mitenia.triviaquiz.utils

import org.openapitools.client.model.User

object UserUtils {
    /**
     * The user as a quiz payload keeps it: who they are and how they look, without their scores or
     * friend status.
     */
    fun sanitize(user: User): List<User> = listOf(User().also {
        // Always a one-element list. Every field not copied here keeps User()'s default.
        it.uuid = user.uuid
        it.username = user.username
        it.profilePictureUrl = user.profilePictureUrl
        it.flag = user.flag
    })
}
