/*
 * Exposes two of the start screen's animation resource ids as public constants read from R.
 */
package core.app.login;

import com.evroro.app.R;

/**
 * Animations of the start screen, as in R.anim.
 */
public final class LoginAnimRes {
    public static final int fade_in = R.anim.fade_in;
    public static final int login_refresh = R.anim.login_refresh;
}
