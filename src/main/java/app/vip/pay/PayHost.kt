package app.vip.pay

import com.evroro.vip.pay.MainActivity

/** The pay screen's order callback; VipPayTask reads the screen through it. */
abstract class PayHost(@JvmField val activity: MainActivity)
