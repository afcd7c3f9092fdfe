package app.trivia.data

import java.util.UUID
import reflection.TypeHolder

/**
 * Holds the List<UUID> type so that it survives type erasure.
 */
class UuidListType : TypeHolder<List<UUID>>()
