package com.dralario.weilian;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.dralario.weilian.ui.SplashActivity;
import com.dralario.weilian.ui.mine.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppRunner.class)
public class StartTest {

    /** A1: the launcher routes a new install to the login screen. */
    @Test
    public void startShowsLoginWhenLoggedOut() {
        Host host = new Host();
        host.launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        System.out.print(host.describe());
        assertEquals(LoginActivity.class, host.current().getClass());
    }

    /** A2: log in with phone and password; the home screen shows and the user is kept. */
    @Test
    public void logInWithPassword() {
        Host host = new Host();
        int id = host.logIn("13800000001", "secret12", "Ann");
        System.out.print(host.describe());
        assertEquals(id, MyApplication.getApplication().getMyId());
    }
}
