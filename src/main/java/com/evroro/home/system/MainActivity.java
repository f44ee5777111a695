/*
 * A settings screen built on HomeActivity, whose rows come from the title list passed to the
 * superclass constructor. onCreate sets the header text, renames one row to the app name and shows
 * the about view. onItemClick reads the tapped row's title and either starts an update check or
 * opens the agreement or privacy screen. The activity for that screen is looked up by class name
 * and given the title as an extra. onLogout fades in a mask over the logout panel, then shows a
 * loading view and stops the keep-alive manager. When it has stopped, it posts a LogoutAction.
 */
package com.evroro.home.system;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.localdb.AppContext;
import app.localdb.AppInfoHolder;
import app.localdb.AppUpdater;
import app.net.session.KeepAliveManager;
import app.logout.LogoutAction;
import app.home.HomeActivity;
import app.home.HomeAdapter;

import kotlin.Unit;

public final class MainActivity extends HomeActivity {

	public MainActivity() {
		// onItemClick matches on these exact titles, so a title renamed here must be renamed there
		// too.
		super(new String[]{
				"-1",
				"版本更新",
				"-1",
				"服务协议",
				"-1",
				"隐私政策",
				"-1",
				"-4"
		}, null);
	}

	// region ================================ 设置界面 ================================

	@Override
	public void onItemClick(int position) {
		// Class.forName can throw the checked ClassNotFoundException, which an override of
		// onItemClick cannot declare. The catch below rethrows it unchanged through sneakyThrow.
		try {
			// Rows are matched by their title text, not by position. A title that matches none of
			// the three branches does nothing.
			String title = getAdapter().items.get(position).title;
			if ("版本更新".equals(title)) {
				AppUpdater.INSTANCE.checkUpdate();
			} else if ("服务协议".equals(title)) {
				Intent intent = new Intent(this,
						Class.forName("com.evroro.app.agreement.MainActivity"));
				intent.putExtra("title", title);
				startActivity(intent);
			} else if ("隐私政策".equals(title)) {
				Intent intent = new Intent(this,
						Class.forName("com.evroro.app.privacy.MainActivity"));
				intent.putExtra("title", title);
				startActivity(intent);
			}
		} catch (Throwable thrown) {
			// sneakyThrow never returns. Writing throw in front of the call only satisfies the
			// compiler's check that this path ends.
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public void onLogout() {
		getOutPanel().setVisibility(View.VISIBLE);
		getMask().setVisibility(View.VISIBLE);
		// The mask fades from fully clear to 60 percent opaque over the 250 ms set below.
		ObjectAnimator animator = ObjectAnimator.ofFloat(getMask(), "alpha", 0.0F, 0.6F);
		animator.setDuration(250L);
		animator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// The loading view and the logout steps wait until the fade has finished, so they
				// always begin after the mask is in place.
				getLoading().setVisibility(View.VISIBLE);
				KeepAliveManager.Companion.stop(() -> {
					// The logout action is posted through AppContext.instance from the launched
					// block rather than run inside it.
					AppContext.instance.post(new LogoutAction(MainActivity.this));
					// KeepAliveManager.stop takes a Kotlin function, so the lambda must return
					// Unit.INSTANCE.
					return Unit.INSTANCE;
				});
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationStart(Animator animation) {
			}
		});
		animator.start();
	}

	// endregion

	// region ================================ 生命周期 ================================

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		headerTitle.setText("系统设置");
		// Index 1 is read from the adapter's items after super.onCreate, which must run first so
		// that the adapter exists.
		HomeAdapter.HomeItem item = getAdapter().items.get(1);
		item.setName(AppInfoHolder.appName);
		aboutView.setVisibility(View.VISIBLE);
	}

	// endregion

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Generics are erased, so the cast checks nothing and the original throwable leaves the
		// method as it is.
		throw (T) thrown;
	}
}
