package app.quiz.ui

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Synchronize the state of a MutableLiveData, by mapping from its old value.
 *
 * @param from A CoroutineScope, through which to launch a coroutine to run this posting.
 * @param block (old) -> new. Maps this MutableLiveData's old value to its new one.
 */
fun <D, T : MutableLiveData<D>> T.postState(from: CoroutineScope, block: D.() -> D) {
    // Runs on the main dispatcher so the read and write happen on the main thread.
    from.launch(Dispatchers.Main) {
        setState(block)
    }
}

/**
 * Synchronize the state of a MutableLiveData, by mapping from its old value.
 *
 * @param block (old) -> new. Maps this MutableLiveData's old value to its new one.
 */
@JvmName("applyToValue")
fun <D, T : MutableLiveData<D>> T.setState(block: D.() -> D) {
    val old: D? = value
    // A null old value is kept as null and block is not called, so it cannot turn an empty state
    // into a value.
    setValue(if (old == null) null else block(old))
}

/** [postState] with the LiveData as the first argument. */
@JvmName("postStateOf")
fun <D> postState(state: MutableLiveData<D>, coroutineScope: CoroutineScope, block: (D) -> D) =
    state.postState(coroutineScope, block)

/** [applyToValue] with the LiveData as the first argument. */
@JvmName("applyToValueOf")
fun <D> applyToValue(target: MutableLiveData<D>, block: (D) -> D) = target.setState(block)
