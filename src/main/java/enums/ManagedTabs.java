/*
 * Turns a tab number into the ids for that tab. Each getter reads position tab-1 of one of four
 * arrays. Tab 0, the no-tab value, is outside every array.
 */
package enums;

import com.mitenia.triviaquiz_ao.R;

/**
 * The bottom bar's tabs as numbers: 1 to 5 in the bar's order (leaderboard, challenges, quizzes,
 * shop, friends), 0 for no tab.
 */
public final class ManagedTabs {
    /**
     * The four arrays are parallel and in bar order: position tab-1 in each belongs to the same
     * tab, so a new tab needs an entry in all four.
     */
    private static final int[] DESTINATION_IDS = {R.id.leaderboardFragment, R.id.challengeListFragment,
            R.id.quizListFragment, R.id.shopFragment, R.id.friendsListFragment};
    private static final int[] VIEW_IDS = {R.id.nav_tab_leaderboard, R.id.nav_tab_challenges,
            R.id.nav_tab_quizzes, R.id.nav_tab_shop, R.id.nav_tab_friends};
    private static final int[] SELECTED_ICONS = {R.drawable.nav_tab_leaderboard_selected,
            R.drawable.nav_tab_challenges_selected, R.drawable.nav_tab_quizzes_selected,
            R.drawable.nav_tab_shop_selected, R.drawable.nav_tab_friends_selected};
    private static final int[] UNSELECTED_ICONS = {R.drawable.nav_tab_leaderboard, R.drawable.nav_tab_challenges,
            R.drawable.nav_tab_quizzes, R.drawable.nav_tab_shop, R.drawable.nav_tab_friends};

    private ManagedTabs() {
    }

    /**
     * A new array on each call, so a caller may change it without affecting later calls.
     */
    public static int[] managedTabValues() {
        return new int[]{1, 2, 3, 4, 5};
    }

    /**
     * Tab 3 reads index 2, the quizzes destination. Tab 0, or any number above 5, throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int getDestinationId(int tab) {
        return DESTINATION_IDS[tab - 1];
    }

    public static int getViewId(int tab) {
        return VIEW_IDS[tab - 1];
    }

    public static int getSelectedIconRes(int tab) {
        return SELECTED_ICONS[tab - 1];
    }

    public static int getUnselectedIconRes(int tab) {
        return UNSELECTED_ICONS[tab - 1];
    }

    /** Every tab's screen ends above the bar. */
    public static boolean shouldShowNavBar(int tab) {
        // The tab is not read, so even 0 gives true.
        return true;
    }
}
