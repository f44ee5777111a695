/*
 * Exposes the start screen's single layout resource id as a public constant.
 */
package core.app.login;

import com.evroro.app.R;

/**
 * Layout of the start screen, as in R.layout.
 */
public final class LoginLayoutRes {
    public static final int login_load_main = R.layout.login_load_main;
}
