/*
 * Presents a product picker and a payment-method picker, then submits an order request. Tapping a
 * child of the pays layout moves the selected state to that child and rewrites the submit label's
 * price. The alipay and weixin rows set payType through PayTypeListener and swap which check icon
 * is visible. pay reads both fields, and only when payType is 0 does it post an order form and
 * hand the returned content to a VipPayTask on a new thread.
 */
package com.evroro.vip.pay

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.chat.ContentResponseHandler
import app.localdb.AppContext
import app.imageviewer.SwipeCloseActivity
import app.core.vip.R
import app.vip.pay.PayHost
import app.vip.pay.VipPayTask
import com.evroro.model.Net

class MainActivity : SwipeCloseActivity(R.layout.vip__pay_main) {

    companion object {
        const val ALIPAY = 0
        const val WEIXIN = 1
    }

    /**
     * Index of the selected child in the pays layout, also sent as the product form field; starts
     * at 0 to match the child highlighted in onCreate.
     */
    var selectedProduct = 0
    /**
     * Holds 0 or 1, matching ALIPAY and WEIXIN; only PayTypeListener changes it.
     */
    private var payType = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Highlights the default product so the view agrees with selectedProduct before any tap.
        findViewById<LinearLayout>(R.id.pays)!!.getChildAt(selectedProduct).isSelected = true
        for (i in 0 until findViewById<LinearLayout>(R.id.pays)!!.childCount) {
            (findViewById<LinearLayout>(R.id.pays)!!.getChildAt(i) as LinearLayout).apply {
                // Captured per child so each listener knows which position it stands for.
                val index = i
                setOnClickListener {
                    // Tapping the already selected product does nothing; otherwise the old child
                    // is cleared first, while selectedProduct still holds its index.
                    if (selectedProduct != index) {
                        this@MainActivity.findViewById<LinearLayout>(R.id.pays)!!.getChildAt(
                            selectedProduct
                        ).isSelected = false
                        selectedProduct = index

                        isSelected = true
                        // Prices are fixed by position, e.g. the second child (index 1) shows 120;
                        // an index above 2 changes the selection but leaves the label as it was.
                        when (index) {
                            0 -> {
                                this@MainActivity.findViewById<TextView>(R.id.submit)!!.text = "立即支付30元"
                            }
                            1 -> {
                                this@MainActivity.findViewById<TextView>(R.id.submit)!!.text = "立即支付120元"
                            }
                            2 -> {
                                this@MainActivity.findViewById<TextView>(R.id.submit)!!.text = "立即支付180元"
                            }
                        }
                    }
                }

            }
        }

        findViewById<LinearLayout>(R.id.alipay)!!.setOnClickListener(PayTypeListener(ALIPAY, this))
        findViewById<LinearLayout>(R.id.weixin)!!.setOnClickListener(PayTypeListener(WEIXIN, this))
    }

    fun pay(v: View) {
        val p = payType
        // Any payType other than 0 only shows a not-supported toast.
        if (p == 0) {
            val product: Int = selectedProduct
            // The callback is both a PayHost built on this activity and a function, so inside
            // invoke this is the callback itself, which VipPayTask receives; null content shows a
            // payment-error toast.
            val callback = object : PayHost(this), (String?) -> Unit {
                override fun invoke(content: String?) {
                    content?.let {
                        Thread(VipPayTask(this, it)).start()
                    } ?: AppContext.showToast("支付异常")
                }
            }
            // E.g. product index 1 with payType 0 sends method=pay, product=1, pay_type=0.
            val params = Net.FormBuilder()
            params.add("method", "pay")
            params.add("product", product.toString())
            params.add("pay_type", p.toString())
            val body = params.build()
            Net.http.enqueueJson("${Net.baseUrl}/order", body, ContentResponseHandler(callback))
        } else {
            AppContext.showToast("暂不支持")
        }
    }

    /**
     * Keeps the activity so it can write its private payType, which a nested class may access.
     */
    private class PayTypeListener(private val type: Int, private val activity: MainActivity) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            // Type values other than ALIPAY and WEIXIN are ignored.
            when (type) {
                ALIPAY -> {
                    activity.payType = 0
                    activity.findViewById<ImageView>(R.id.alipay_icon)!!.visibility = View.VISIBLE
                    activity.findViewById<ImageView>(R.id.weixin_icon)!!.visibility = View.GONE
                }
                WEIXIN -> {
                    activity.payType = 1
                    activity.findViewById<ImageView>(R.id.alipay_icon)!!.visibility = View.GONE
                    activity.findViewById<ImageView>(R.id.weixin_icon)!!.visibility = View.VISIBLE
                }
            }
        }
    }
}
