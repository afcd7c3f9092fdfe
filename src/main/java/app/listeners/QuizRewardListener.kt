/*
 * Sets rewardEarned once the rewarded ad grants its reward; QuizAdListener reads this flag on
 * dismissal to start or cancel the retry.
 */
package app.listeners

import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.mitenia.triviaquiz.GameActivity

class QuizRewardListener(private val activity: GameActivity) : OnUserEarnedRewardListener {
    override fun onUserEarnedReward(rewardItem: RewardItem) {
        activity.rewardEarned = true
    }
}
