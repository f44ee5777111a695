/*
 * Copies three R.layout ids into constants of the same names.
 */
package app.vip.menu;

import com.evroro.app.R;

/**
 * Layouts of the VIP menu rows, as in R.layout.
 */
public final class VipLayoutRes {
    public static final int vip_item = R.layout.vip_item;
    public static final int vip_line = R.layout.vip_line;
    public static final int vip_strip = R.layout.vip_strip;
}
