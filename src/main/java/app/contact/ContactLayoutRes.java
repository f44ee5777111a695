/*
 * Exposes two R.layout ids as constants so that code in app.contact can refer to them.
 */
package app.contact;

import com.evroro.app.R;

/**
 * Layouts of the following tab, as in R.layout.
 */
public final class ContactLayoutRes {
    public static final int contact_item = R.layout.contact_item;
    public static final int contact_main = R.layout.contact_main;
}
