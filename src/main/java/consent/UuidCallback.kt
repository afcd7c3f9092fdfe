package consent

import java.util.UUID

/**
 * Receives a single UUID value through onUuid.
 */
interface UuidCallback {
    fun onUuid(uuid: UUID)
}
