/*
 * Gives the fade-in animation's resource id a plain constant name.
 */
package app.login;

import com.evroro.app.R;

/**
 * Screen transitions of the login screens, as in R.anim.
 */
public final class AnimIds {
    public static final int fade_in = R.anim.fade_in;
}
