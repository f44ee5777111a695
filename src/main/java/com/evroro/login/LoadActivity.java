/*
 * Opening screen that tries to log in automatically with a stored id, phone and session. onCreate
 * reads all three. If any is blank, it opens the login MainActivity and finishes itself. Otherwise
 * it sets up a spinning animation, makes the login button retry, and calls login at once. login
 * disables the button, starts the spinner and asks ApiRequests.autoLogin for a result code, which
 * it posts as a LoginResultAction.
 */
package com.evroro.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import app.localdb.AppContext;
import app.chat.ApiRequests;
import core.app.login.LoginAnimRes;
import core.app.login.LoginLayoutRes;
import app.login.LoginResultAction;
import app.login.ViewIds;
import app.imageviewer.SwipeCloseActivity;

import kotlin.Unit;
import kotlin.text.StringsKt;

import java.util.HashMap;

/**
 * 欢迎界面
 */
public final class LoadActivity extends SwipeCloseActivity {

	// region ================================ 视图 ================================

	public Animation animation;
	public HashMap<Integer, View> viewCache;

	// endregion

	public LoadActivity() {
		super(LoginLayoutRes.login_load_main);
	}

	// region ================================ 登录 ================================

	public final synchronized void login(String id, String phone, String session) {
		// synchronized on the activity means a tap and the call from onCreate never run this body
		// at the same time.
		ImageView loginBtn = (ImageView) findCachedViewById(ViewIds.loginBtn);
		// Turning off clicks stops further taps from starting another autoLogin request while this
		// one runs.
		loginBtn.setClickable(false);

		((ImageView) findCachedViewById(ViewIds.load)).startAnimation(animation);
		ApiRequests.autoLogin(code -> {
			// The result code is handed on through AppContext.instance instead of being handled
			// in this callback.
			AppContext.instance.post(new LoginResultAction(this, code));
			return Unit.INSTANCE;
		});
	}

	// endregion

	// region ================================ 生命周期 ================================

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String id = ApiRequests.getParam("id");
		String phone = ApiRequests.getParam("phone");
		String session = ApiRequests.getParam("session");

		// isBlank also treats whitespace-only values as missing. For example, a session of "  "
		// sends the user to the login screen.
		if (StringsKt.isBlank(id) || StringsKt.isBlank(session) || StringsKt.isBlank(phone)) {
			startActivity(new Intent(this, MainActivity.class));
			finish();
			// Passing 0 as the enter animation leaves the next screen without one. Only this
			// screen's exit uses fade_in.
			overridePendingTransition(0, LoginAnimRes.fade_in);
			// Returning here skips the animation setup, so animation stays null on this path,
			// where login is never called.
			return;
		}

		// The animation has to be loaded before login is first called, because login starts it on
		// the load view.
		animation = AnimationUtils.loadAnimation(this, LoginAnimRes.login_refresh);
		animation.setInterpolator(new LinearInterpolator());

		((ImageView) findCachedViewById(ViewIds.loginBtn)).setOnClickListener(view ->
				login(id, phone, session));

		// Login runs as soon as the screen is created. The button listener above only serves for
		// later retries.
		login(id, phone, session);
	}

	// endregion

	public View findCachedViewById(int id) {
		if (viewCache == null) {
			viewCache = new HashMap<>();
		}
		View view = viewCache.get(id);
		if (view == null) {
			view = findViewById(id);
			viewCache.put(id, view);
		}
		return view;
	}
}
