package app.flow.detail;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import app.flow.ViewIds;

import com.evroro.flow.detail.MainActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import lombok.val;

/**
 * Keeps the submit button's enabled state in step with the edit field.
 */
public final class SubmitEnableWatcher implements TextWatcher {
	
	public final MainActivity activity;
	
	public SubmitEnableWatcher(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void afterTextChanged(Editable p1) {
		// This reads the edit field again rather than using p1, so the state always follows its
		// current text.
		val view = (TextView)activity.getCachedView(ViewIds.submit);
		Intrinsics.checkExpressionValueIsNotNull(view, "submit");
		val et = (android.widget.EditText)activity.getCachedView(ViewIds.edit);
		Intrinsics.checkExpressionValueIsNotNull(et, "edit");
		view.setEnabled(!StringsKt.isBlank(et.getText()));
	}

	@Override
	public void beforeTextChanged(CharSequence txt, int b, int c, int d) {
		
	}

	@Override
	public void onTextChanged(CharSequence txt, int b, int c, int d) { }
	
}
