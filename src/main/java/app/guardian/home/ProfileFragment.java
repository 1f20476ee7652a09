/*
 * Shows the signed-in user's profile: names, account and phone read from AppPrefs.prefs, plus
 * buttons and rows that open ProfileClickListener dialogs. The binding is created in onCreateView,
 * wired up in onViewCreated and dropped in onDestroyView, so refreshUserInfo may run only while
 * the view exists. The display is refreshed when the view is created and again on every onResume,
 * so values saved by the dialogs appear when the user returns. logout wipes all stored preferences
 * and restarts at LoginActivity.
 */
package app.guardian.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.viewbinding.ViewBindings;

import binding.AppGuardBinding;

import com.dranetor.guardian.LoginActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import prefs.AppPrefs;

public final class ProfileFragment extends Fragment {
  /**
   * Non-null only between onCreateView and onDestroyView.
   */
  public AppGuardBinding _binding;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(2131427388, container, false);
    // id tracks the view being looked up, so the exception below names the first one that is
    // missing.
    int id = 2131230827;
    LinearLayout firstRow = (LinearLayout) ViewBindings.findChildViewById(view, 2131230827);
    if (firstRow != null) {
      id = 2131230841;
      LinearLayout secondRow = (LinearLayout) ViewBindings.findChildViewById(view, 2131230841);
      if (secondRow != null) {
        id = 2131230845;
        Button firstButton = (Button) ViewBindings.findChildViewById(view, 2131230845);
        if (firstButton != null) {
          id = 2131230848;
          Button secondButton = (Button) ViewBindings.findChildViewById(view, 2131230848);
          if (secondButton != null) {
            id = 2131232604;
            TextView firstText = (TextView) ViewBindings.findChildViewById(view, 2131232604);
            if (firstText != null) {
              id = 2131232605;
              TextView secondText = (TextView) ViewBindings.findChildViewById(view, 2131232605);
              if (secondText != null) {
                id = 2131232611;
                TextView thirdText = (TextView) ViewBindings.findChildViewById(view, 2131232611);
                if (thirdText != null) {
                  id = 2131232634;
                  TextView fourthText = (TextView) ViewBindings.findChildViewById(view, 2131232634);
                  if (fourthText != null) {
                    id = 2131232635;
                    TextView fifthText = (TextView) ViewBindings.findChildViewById(view, 2131232635);
                    if (fifthText != null) {
                      ScrollView root = (ScrollView) view;
                      _binding = new AppGuardBinding(root, firstRow, secondRow, firstButton, secondButton,
                              firstText, secondText, thirdText, fourthText, fifthText);
                      return root;
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    String resourceName = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    AppGuardBinding b = _binding;

    // Action codes must match the switch in ProfileClickListener; 3 reaches its default branch,
    // the logout confirmation.
    b.editProfileButton.setOnClickListener(new ProfileClickListener(this, 0));
    b.passwordRow.setOnClickListener(new ProfileClickListener(this, 1));
    b.aboutRow.setOnClickListener(new ProfileClickListener(this, 2));
    b.logoutButton.setOnClickListener(new ProfileClickListener(this, 3));
    // Because onResume also calls refreshUserInfo, the first display runs it twice.
    refreshUserInfo();
  }

  /** 刷新昵称、账号、手机号的显示。 */
  public void refreshUserInfo() {
    AppGuardBinding b = _binding;

    // The display name falls back from nickname to username to a fixed word for parent; every read
    // also copes with prefs being null.
    String nickname = AppPrefs.prefs != null
            ? AppPrefs.prefs.getString("nickname", null) : null;
    if (nickname == null) {
      String u = AppPrefs.prefs != null
              ? AppPrefs.prefs.getString("username", null) : null;
      nickname = u != null ? u : "家长";
    }
    b.displayNameText.setText(nickname);
    String account = AppPrefs.prefs != null
            ? AppPrefs.prefs.getString("username", null) : null;
    b.accountText.setText("账号：".concat(account != null ? account : "-"));

    // Unlike the display name, the username and nickname rows show "-" when nothing is stored; the
    // phone row also shows "-" for an empty string.
    String username = AppPrefs.prefs != null
            ? AppPrefs.prefs.getString("username", null) : null;
    b.usernameText.setText(username != null ? username : "-");
    String storedNickname = AppPrefs.prefs != null
            ? AppPrefs.prefs.getString("nickname", null) : null;
    b.nicknameText.setText(storedNickname != null ? storedNickname : "-");
    String phone = AppPrefs.prefs != null
            ? AppPrefs.prefs.getString("phone", null) : null;
    b.phoneText.setText(phone != null && !phone.isEmpty() ? phone : "-");
    // The coroutine runs in the view lifecycle's scope, so it is cancelled when that lifecycle is
    // destroyed.
    LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
    BuildersKt.launch(
            LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner),
            EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ParentProfileLoader(this));
  }

  @Override
  public void onResume() {
    super.onResume();
    refreshUserInfo();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    _binding = null;
  }

  /** 退出登录：清空本地保存的数据，跳转到登录页。 */
  public void logout() {
    // Every stored key is removed, not only login data; apply writes asynchronously, and each step
    // is skipped when its value is null.
    SharedPreferences prefs = AppPrefs.prefs;
    if (prefs != null) {
      SharedPreferences.Editor editor = prefs.edit();
      if (editor != null) {
        SharedPreferences.Editor cleared = editor.clear();
        if (cleared != null) {
          cleared.apply();
        }
      }
    }
    Intent intent = new Intent(requireContext(), LoginActivity.class);
    // NEW_TASK together with CLEAR_TASK clears the current task, so Back cannot return to this
    // screen after logout.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(intent);
  }
}
