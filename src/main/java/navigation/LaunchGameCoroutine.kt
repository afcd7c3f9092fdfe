package navigation

import android.content.Intent
import com.mitenia.triviaquiz.fragments.ChallengeListFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Plays a challenge's quiz in the game screen from the challenge list, then reloads the
 * challenges, which the game has changed.
 */
class LaunchGameCoroutine(private val fragment: ChallengeListFragment, private val intent: Intent) :
    suspend (CoroutineScope) -> Unit {
    /** The form Java callers use: a suspend lambda's completion comes last, and is unused. */
    constructor(fragment: ChallengeListFragment, intent: Intent, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) :
        this(fragment, intent)

    /**
     * The scope is never used. The challenges are reloaded only after launchForResult returns, so
     * the reload comes after the game.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.launchForResult(intent, 65261)
        fragment.viewModel.loadChallenges()
    }
}
