/*
 * View binding of the sign-in screen (layout activity_login), built by LoginActivity from the views it
 * looked up.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * Holds the sign-in views exactly as the caller passes them; nothing here looks a view up or
 * checks it, so any field can be null if the caller supplied null.
 */
public final class LoginBinding implements ViewBinding {
    public final ScrollView root;
    public final Button submitButton;
    public final TextView loginTab;
    public final TextView registerTab;
    public final CheckBox agreementCheckBox;
    public final EditText confirmPasswordInput;
    public final EditText nicknameInput;
    public final EditText passwordInput;
    public final EditText phoneInput;
    public final EditText usernameInput;
    public final LinearLayout registerExtraLayout;
    public final TextView agreementLink;
    public final TextView errorText;
    public final TextView privacyLink;

    /**
     * Fourteen parameters are assigned by position, and five are TextViews and five EditTexts, so
     * swapping two of the same type, e.g. passwordInput and confirmPasswordInput, compiles and
     * binds each field to the other's view.
     */
    public LoginBinding(ScrollView root, Button submitButton, TextView loginTab, TextView registerTab,
            CheckBox agreementCheckBox, EditText confirmPasswordInput, EditText nicknameInput,
            EditText passwordInput, EditText phoneInput, EditText usernameInput,
            LinearLayout registerExtraLayout, TextView agreementLink, TextView errorText, TextView privacyLink) {
        this.root = root;
        this.submitButton = submitButton;
        this.loginTab = loginTab;
        this.registerTab = registerTab;
        this.agreementCheckBox = agreementCheckBox;
        this.confirmPasswordInput = confirmPasswordInput;
        this.nicknameInput = nicknameInput;
        this.passwordInput = passwordInput;
        this.phoneInput = phoneInput;
        this.usernameInput = usernameInput;
        this.registerExtraLayout = registerExtraLayout;
        this.agreementLink = agreementLink;
        this.errorText = errorText;
        this.privacyLink = privacyLink;
    }

    /**
     * The root is a ScrollView, but it is returned typed as View, unlike LockScreenFormBinding, so
     * callers that need ScrollView methods must use the root field or cast.
     */
    @Override
    public View getRoot() {
        return root;
    }
}
