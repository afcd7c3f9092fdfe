/*
 * Forwards clicks on the controls of a SearchFriendsFragment: mode 0 navigates back, and any other
 * mode runs the fragment's search.
 */
package app.quiz.ui2;

import android.view.View;

import com.mitenia.triviaquiz.fragments.SearchFriendsFragment;

import kotlin.jvm.internal.Intrinsics;

public final class SearchFriendsClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        // Only 0 is matched explicitly, so every nonzero mode, not just 1, triggers performSearch.
        switch (this.mode) {
            case 0:
                SearchFriendsFragment fragment = this.fragment;
                // Throws when the stored fragment is null, before any navigation happens.
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.navigateBack();
                return;
            default:
                SearchFriendsFragment owner = this.fragment;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                owner.performSearch();
                return;
        }
    }
    public final int mode;
    public final SearchFriendsFragment fragment;

    public SearchFriendsClickListener(SearchFriendsFragment searchFriendsFragment, int mode) {
        this.mode = mode;
        this.fragment = searchFriendsFragment;
    }
}
