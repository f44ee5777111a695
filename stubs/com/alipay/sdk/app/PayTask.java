/* Stand-in for the Alipay SDK's PayTask (billing; no Alipay here): payV2 answers unpaid, resultStatus "6001" (user cancelled), unless a test's own call to answerForTests has set the answer of the next payment. */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
	private static volatile String answer;

	public PayTask(Activity activity) {
	}

	/**
	 * Here payV2 ignores the order and the loading flag and fills only resultStatus; Alipay's
	 * payV2 runs the payment and also returns result and memo.
	 */
	public Map<String, String> payV2(String orderInfo, boolean showLoading) {
		String status = answer;
		answer = null;
		Map<String, String> result = new HashMap<>();
		result.put("resultStatus", status != null ? status : "6001");
		return result;
	}

	/** For tests only: the resultStatus the next payV2 answers (e.g. "9000", paid). */
	public static void answerForTests(String status) {
		answer = status;
	}
}
