package app.contact.widget;

import app.chat.ListenerRegistry;

/**
 * Registry callback that makes the view's adapter re-sync its rows with the current follow states.
 */
public final class RefreshListener implements ListenerRegistry.Listener {
    public final ContactView view;

    public RefreshListener(ContactView contactView) {
        this.view = contactView;
    }

    @Override
    public void onUpdate() {
        view.getAdapter().updateFavorites();
    }
}
