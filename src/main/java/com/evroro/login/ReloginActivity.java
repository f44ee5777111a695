/*
 * Re-login screen that asks only for a new code. The phone number comes from
 * ApiRequests.getParam("phone") instead of a field. login shows the same overlay as the main login
 * screen and passes a ReloginCallback holding this activity to ApiRequests.login. onCreate only
 * wires the login button.
 */
package com.evroro.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.evroro.app.R;
import app.chat.ApiRequests;
import app.login.ReloginCallback;
import app.login.ViewIds;
import app.imageviewer.SwipeCloseActivity;

/**
 * 重新登录界面：账号在其他设备登录后，用已存的手机号和新验证码再次登录
 */
public final class ReloginActivity extends SwipeCloseActivity {

	public ReloginActivity() {
		super(R.layout.login_relogin);
	}

	// region ================================ 登录 ================================

	public final void login() {
		String code = ((EditText) findCachedView(ViewIds.code)).getText().toString().trim();

		// The overlay starts where LoadingFadeAction fades it from; FinishListener hides it again
		// and finishes this screen on 0.
		findCachedView(ViewIds.out).setVisibility(View.VISIBLE);
		findCachedView(ViewIds.loading).setVisibility(View.VISIBLE);
		findCachedView(ViewIds.mask).setAlpha(0.6f);
		// The stored phone is read when the button is tapped, so whatever number is current at
		// that moment is used.
		ApiRequests.login(ApiRequests.getParam("phone"), code, new ReloginCallback(this));
	}

	// endregion

	// region ================================ 生命周期 ================================

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		findCachedView(ViewIds.loginBtn).setOnClickListener(view -> login());
	}

	// endregion

	/** The view lookup the login helpers in app.login call. */
	public View findCachedView(int id) {
		return findViewById(id);
	}
}
