/*
 * Runs a payment through the Alipay SDK's PayTask. When resultStatus is "9000" it extends the
 * locally cached vip_expire by the months of the product selected in host.activity, shows a
 * success toast and finishes that activity. Any other status, including a missing one, only shows
 * a failure toast.
 */
package app.vip.pay;

import app.chat.ApiRequests;
import app.localdb.AppContext;

import com.alipay.sdk.app.PayTask;

import java.util.Date;

public final class VipPayTask implements Runnable {

    public final PayHost host;
    public final String payData;

    @Override
    public final void run() {
        final String status = new PayTask(host.activity).payV2(payData, true).get("resultStatus");
        if ("9000".equals(status)) {
            long expire = Long.parseLong(ApiRequests.getParam("vip_expire"));
            // The expiry is in seconds, and the max with the current time means a lapsed
            // membership is extended from now rather than from its old end; a stored 0, for
            // example, becomes the present before months are added.
            expire = Math.max(expire, new Date().getTime() / 1000);

            final Date time = new Date(expire * 1000);
            switch (host.activity.getSelectedProduct()) {
                // Date normalises month overflow, so November plus 6 months lands in May of the
                // next year; a product index other than 0, 1 or 2 adds nothing and only rewrites
                // the same expiry.
                case 0: time.setMonth(time.getMonth() + 1); break;
                case 1: time.setMonth(time.getMonth() + 6); break;
                case 2: time.setMonth(time.getMonth() + 12); break;
            }

            ApiRequests.userParams.put("vip_expire", String.valueOf(time.getTime() / 1000));

            AppContext.showToast("支付成功");
            host.activity.finish();
        } else {
            AppContext.showToast("支付失败");
        }
    }

    public VipPayTask(PayHost host, String data) {
        this.host = host;
        this.payData = data;
    }
}
