/*
 * Gson TypeToken that captures List<UUID> for deserializing JSON arrays of UUIDs.
 */
package app.trivia.data

import java.util.UUID
import com.google.gson.reflect.TypeToken

class UuidListType : TypeToken<List<UUID>>()
