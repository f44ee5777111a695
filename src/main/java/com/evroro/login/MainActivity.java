/*
 * Phone-and-code login screen. login trims both fields, shows the out and loading views with the
 * mask at alpha 0.6, and passes phone and code to ApiRequests.login. The ResultCallback it passes
 * holds this activity and the same two strings. onCreate fills in the phone from the "phone" extra
 * and wires the code, login, agreement and privacy buttons. Every view is reached through
 * findCachedView.
 */
package com.evroro.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.evroro.app.R;
import app.chat.ApiRequests;
import app.login.ResultCallback;
import app.login.ViewIds;
import app.imageviewer.SwipeCloseActivity;

/**
 * 登录界面：手机号 + 验证码
 */
public final class MainActivity extends SwipeCloseActivity {

	public MainActivity() {
		super(R.layout.login_main);
	}

	// region ================================ 登录 ================================

	public final void login() {
		// Trimming drops spaces typed around the number or code before they are sent.
		String phone = ((EditText) findCachedView(ViewIds.phone)).getText().toString().trim();
		String code = ((EditText) findCachedView(ViewIds.code)).getText().toString().trim();

		// The overlay starts where MaskFadeAction fades it from; OutFadeListener hides it again.
		findCachedView(ViewIds.out).setVisibility(View.VISIBLE);
		findCachedView(ViewIds.loading).setVisibility(View.VISIBLE);
		findCachedView(ViewIds.mask).setAlpha(0.6f);
		// The callback gets the exact phone and code that were sent, so it can work with them
		// after the response.
		ApiRequests.login(phone, code, new ResultCallback(this, phone, code));
	}

	// endregion

	// region ================================ 生命周期 ================================

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registration and logout hand back the phone number to fill in.
		String phone = getIntent().getStringExtra("phone");
		if (phone != null) {
			((EditText) findCachedView(ViewIds.phone)).setText(phone);
		}

		// No request sends a code, so the button only moves on to the code field.
		findCachedView(ViewIds.codeBtn).setOnClickListener(view -> findCachedView(ViewIds.code).requestFocus());
		findCachedView(ViewIds.loginBtn).setOnClickListener(view -> login());
		findCachedView(ViewIds.agreement).setOnClickListener(view ->
				startActivity(new Intent(this, com.evroro.app.agreement.MainActivity.class)));
		findCachedView(ViewIds.privacy).setOnClickListener(view ->
				startActivity(new Intent(this, com.evroro.app.privacy.MainActivity.class)));
	}

	// endregion

	/** The view lookup the login helpers in app.login call. */
	public View findCachedView(int id) {
		return findViewById(id);
	}
}
