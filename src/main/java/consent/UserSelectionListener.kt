package consent

import java.util.UUID

/**
 * Selects the user with the given UUID, among the users already loaded, as the one to show.
 */
interface UserSelectionListener {
    /**
     * Takes only the UUID, so a caller needs nothing of the user beyond the row's id.
     */
    fun selectUser(uuid: UUID)
}
