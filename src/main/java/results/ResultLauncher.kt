package results

import android.view.View
import android.widget.TextView
import androidx.lifecycle.MutableLiveData

/**
 * The quiz bubble a quiz was launched from, which shows how that quiz went once the game returns:
 * the score it brought back, the in-progress panel, the dimming and the tick of a completed quiz.
 */
interface ResultLauncher {
    /**
     * Live data, so the returned score can be observed rather than read once.
     */
    val scoreCount: MutableLiveData<Int>
    val scoreLabel: TextView
    val panel: View
    val dimmedView: View
    val resultView: View
}
