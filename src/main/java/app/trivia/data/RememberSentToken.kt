/*
 * Records a device description's token in local storage through SaveFirebaseToken; if the
 * description or its token is null, nothing is written.
 */
package app.trivia.data

import com.mitenia.triviaquiz.traits.LocalStorage.LocalStorageHelper.edit
import org.openapitools.client.model.DeviceDescription

class RememberSentToken(private val holder: StorageHolder) : (DeviceDescription?) -> Unit {
    override fun invoke(description: DeviceDescription?) {
        description?.deviceToken?.let {
            holder.edit(SaveFirebaseToken(it))
        }
    }
}
