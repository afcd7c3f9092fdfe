/*
 * Gson TypeToken for Map<UUID, Int?>, whose values may be null.
 */
package app.trivia.data

import java.util.UUID
import com.google.gson.reflect.TypeToken

class UuidIntMapType : TypeToken<Map<UUID, Int?>>()
