package navigation

import android.content.Intent
import com.mitenia.triviaquiz.fragments.ChallengeListFragment
import kotlinx.coroutines.CoroutineScope

/**
 * Plays a challenge's quiz in the game screen from the challenge list, then reloads the
 * challenges, which the game has changed.
 */
class LaunchGameCoroutine(private val fragment: ChallengeListFragment, private val intent: Intent) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.launchForResult(intent, 65261)
        fragment.viewModel.loadChallenges()
    }
}
