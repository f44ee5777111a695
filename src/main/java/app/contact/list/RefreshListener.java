package app.contact.list;

import app.chat.ListenerRegistry;

/**
 * Registry callback that makes the view's adapter re-sync its rows with the current follow states.
 */
public final class RefreshListener implements ListenerRegistry.Listener {
    public final ContactListView view;

    public RefreshListener(ContactListView contactListView) {
        this.view = contactListView;
    }

    @Override
    public void onUpdate() {
        view.getAdapter().updateFavorites();
    }
}
