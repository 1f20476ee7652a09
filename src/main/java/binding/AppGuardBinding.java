/*
 * View binding of the profile tab (layout fragment_profile): the about and password rows, the edit and
 * logout buttons and the five account texts.
 */
package binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * Only stores the profile page's views; the fragment that creates it must wire the two rows and
 * two buttons and fill the five texts.
 */
public final class AppGuardBinding implements ViewBinding {
    /**
     * Because the root is the ScrollView, the whole profile page scrolls as one.
     */
    public final ScrollView root;
    public final LinearLayout aboutRow;
    public final LinearLayout passwordRow;
    public final Button editProfileButton;
    public final Button logoutButton;
    public final TextView accountText;
    public final TextView displayNameText;
    public final TextView phoneText;
    public final TextView nicknameText;
    public final TextView usernameText;

    /**
     * The arguments become the fields in the same order. The five TextViews come last and all
     * share one type, so a swapped pair compiles but shows each account value in the wrong text.
     */
    public AppGuardBinding(ScrollView root, LinearLayout aboutRow, LinearLayout passwordRow,
            Button editProfileButton, Button logoutButton, TextView accountText, TextView displayNameText,
            TextView phoneText, TextView nicknameText, TextView usernameText) {
        this.root = root;
        this.aboutRow = aboutRow;
        this.passwordRow = passwordRow;
        this.editProfileButton = editProfileButton;
        this.logoutButton = logoutButton;
        this.accountText = accountText;
        this.displayNameText = displayNameText;
        this.phoneText = phoneText;
        this.nicknameText = nicknameText;
        this.usernameText = usernameText;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
