/*
 * Wraps a contact RecyclerView whose ContactAdapter is created and attached in the constructor. A
 * widget-package RefreshListener is registered with ListenerRegistry, so each registry update
 * calls the adapter's updateFavorites.
 */
package app.contact.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.ListenerRegistry;
import app.contact.list.ContactAdapter;

import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;

public final class ContactView extends RelativeLayout {
    public ContactAdapter adapter;
    /**
     * ListenerRegistry receives this listener only through a WeakReference, so this strong field
     * keeps it from being collected while the view lives.
     */
    public ListenerRegistry.Listener refreshListener;
    public RecyclerView table;

    /**
     * Example: flags 6 passes null attributes and style 0 to the superclass, whatever attrSet and
     * defStyleAttr hold.
     */
    public ContactView(Context context, AttributeSet attrSet, int defStyleAttr, int flags) {
        // bits of flags select the default values for attrSet and defStyleAttr
        super(context, (flags & 2) != 0 ? null : attrSet, (flags & 4) != 0 ? 0 : defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");

        RecyclerView recyclerView = new RecyclerView(context);
        this.table = recyclerView;
        // Creating the adapter also sets it, a layout manager and an item animator on
        // recyclerView.
        this.adapter = new ContactAdapter(context, recyclerView);
        RefreshListener listener = new RefreshListener(this);
        this.refreshListener = listener;
        ListenerRegistry.addListener(new WeakReference<ListenerRegistry.Listener>(listener));
        addView(this.table);
    }

    public final ContactAdapter getAdapter() {
        return this.adapter;
    }

    public final RecyclerView getTable() {
        return this.table;
    }

    /**
     * The field is replaced but the table is not rebound to the new adapter. Refresh calls go
     * through getAdapter, so they reach whichever adapter is stored here.
     */
    public final void setAdapter(ContactAdapter contactAdapter) {
        Intrinsics.checkNotNullParameter(contactAdapter, "<set-?>");
        this.adapter = contactAdapter;
    }

    public final void setTable(RecyclerView recyclerView) {
        Intrinsics.checkNotNullParameter(recyclerView, "<set-?>");
        this.table = recyclerView;
    }
}
