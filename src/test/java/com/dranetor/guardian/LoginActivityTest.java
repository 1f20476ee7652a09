package com.dranetor.guardian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Test
    public void startsOnTheSignInForm() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, activity.findViewById(2131230969).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(2131230966).getVisibility());
        assertEquals(View.GONE, activity.findViewById(2131230962).getVisibility());
        assertEquals("登录", ((TextView) activity.findViewById(2131230859)).getText().toString());
        assertEquals(View.VISIBLE, ((Button) activity.findViewById(2131230858)).getVisibility());
    }
}
