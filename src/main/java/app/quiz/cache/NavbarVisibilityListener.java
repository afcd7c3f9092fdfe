package app.quiz.cache;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import enums.ManagedTabs;
import app.listeners.NavigationMainArgs;

/** Updates the navbar's selected tab and visibility whenever the navigation destination changes. */
public final class NavbarVisibilityListener implements NavController.OnDestinationChangedListener {
    /**
     * The {@code NavBarController} that owns this listener, so we can access its {@code navBar} view
     * (etc.) from within {@code onDestinationChanged}.
     */
    public final NavBarController owner;

    public NavbarVisibilityListener(NavBarController owner) {
        this.owner = owner;
    }

    @Override
    public final void onDestinationChanged(
        NavController controller,
        NavDestination destination,
        Bundle args
    ) {
        /*
         *   1. If a tab is currently selected and is being left, it is deselected first.
         *   2. If a managed tab is being entered, it is selected after any deselection.
         *   3. A destination that belongs to no managed tab leaves no tab selected and hides
         *      the navbar.
         */
        NavBarController navBarController = this.owner;
        int destId = destination.getId();
        // Tabs are int constants; 0 stands for "no tab".
        int[] tabs = ManagedTabs.managedTabValues();
        int tab = 0;
        int length = tabs.length;
        int i = 0;
        // Linear scan: the first managed tab whose destination id matches wins, so a duplicated id
        // resolves to the earlier tab. If nothing matches, tab stays 0.
        while (true) {
            if (i >= length) {
                break;
            }
            int candidate = tabs[i];
            i++;
            if (ManagedTabs.getDestinationId(candidate) == destId) {
                tab = candidate;
                break;
            }
        }

        int newTab = tab;
        // Icons and visibility are only touched when the tab changes. Re-entering the same tab
        // leaves them as they are.
        if (navBarController.navState != newTab) {
            int iconRes;
            View view;
            ImageView icon;

            if (navBarController.navState != 0) {

                view = navBarController.navBar.findViewById(ManagedTabs.getViewId(navBarController.navState));
                icon = (ImageView)view;
                iconRes = ManagedTabs.getUnselectedIconRes(navBarController.navState);
                icon.setImageResource(iconRes);
                // The tag marks the selected icon. Clearing it here keeps at most one icon tagged.
                icon.setTag(null);
            }

            if (newTab != 0) {
                view = navBarController.navBar.findViewById(ManagedTabs.getViewId(newTab));
                icon = (ImageView)view;
                iconRes = ManagedTabs.getSelectedIconRes(newTab);
                icon.setImageResource(iconRes);
                icon.setTag(new Object());
            }

            boolean hideNavBar;
            // Without arguments the destination cannot ask for the navbar to be hidden.
            if (args == null) {
                hideNavBar = false;
            } else {
                NavigationMainArgs navArgs = NavigationMainArgs.fromBundle(args);
                hideNavBar = navArgs.getHideNavBar();
            }

            if (newTab == 0 || hideNavBar) {
                navBarController.navBar.setVisibility(View.GONE);
                navBarController.navBarTopDecoration.setVisibility(View.GONE);
                navBarController.setNavBarVisible(false);
            } else {
                navBarController.navBar.setVisibility(View.VISIBLE);
                navBarController.navBarTopDecoration.setVisibility(View.VISIBLE);
                navBarController.setNavBarVisible(ManagedTabs.shouldShowNavBar(newTab));
            }
        }

        // Recorded on every call, so the next change is compared against this destination's tab.
        navBarController.navState = newTab;
    }
}
