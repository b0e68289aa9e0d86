package com.talvifen.login;

import android.content.Intent;
import android.widget.EditText;

import com.talvifen.AppTest;
import com.talvifen.R;
import com.talvifen.common.UserManager;
import com.talvifen.home.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AppTest {

    private MainLoginFragment startLoggedOut() {
        MainActivity activity = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        return (MainLoginFragment) activity.getSupportFragmentManager().findFragmentByTag("MainLoginFragment");
    }

    @Test
    public void phoneAndSmsCodeLogInAndCloseTheLoginScreen() {
        MainLoginFragment login = startLoggedOut();
        ((EditText) login.getView().findViewById(R.id.edit_phone)).setText("13800000001");
        login.getView().findViewById(R.id.tv_send_code).performClick();
        settle(1000);
        String code;
        synchronized (server.backend) {
            code = server.backend.smsCodes.get("13800000001");
        }
        ((EditText) login.getView().findViewById(R.id.edit_code)).setText(code);
        settle(300);
        login.getView().findViewById(R.id.btn_phone_login).performClick();
        settle(2000);

        assertTrue(UserManager.getInstance().isLogin());
        assertEquals(Long.valueOf(MAIN_USER), UserManager.getInstance().getUser().id);
        assertFalse(login.isAdded());
    }
}
