/*
 * Keeps the submit button enabled only while the edit field holds non-blank text, by listening for
 * text changes. Only afterTextChanged does any work; the before and on hooks are empty.
 */
package app.flow.comment;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import app.flow.ViewIds;

import com.evroro.flow.comment.MainActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import lombok.val;

public final class SubmitEnableWatcher implements TextWatcher {
	
	public final MainActivity activity;
	
	public SubmitEnableWatcher(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void afterTextChanged(Editable editable) {
		// This reads the edit field again rather than using editable, so the state always follows its
		// current text.
		val submit = (TextView)activity.getCachedView(ViewIds.submit);
		Intrinsics.checkExpressionValueIsNotNull(submit, "submit");
		val edit = (android.widget.EditText)activity.getCachedView(ViewIds.edit);
		Intrinsics.checkExpressionValueIsNotNull(edit, "edit");
		// isBlank treats whitespace-only text as blank, so a field holding only spaces disables
		// submit just like an empty one, and typing one letter enables it.
		submit.setEnabled(!StringsKt.isBlank(edit.getText()));
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) { }
	
}
