package app.trivia.data

import java.util.UUID
import reflection.TypeHolder

/**
 * Holds the generic type Map<UUID, Int?> so that it survives type erasure.
 */
class UuidIntMapType : TypeHolder<Map<UUID, Int?>>()
