/*
 * Logout step on the home MainActivity. It hides the out panel, mask and loading views, clears the
 * in-memory follow and user collections, calls LocalDb.delete on the user table, then opens the
 * login screen and closes the home screen.
 */
package app.logout;

import android.content.Intent;
import android.view.View;

import app.chat.ApiRequests;
import app.chat.FollowState;
import app.localdb.LocalDb;
import com.evroro.home.system.MainActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LogoutAction extends Lambda implements Function0 {
    public final MainActivity owner;

    @Override
    public Object invoke() {
        try {
            MainActivity home = this.owner;
            home.getOutPanel().setVisibility(View.GONE);
            home.getMask().setVisibility(View.GONE);
            home.getLoading().setVisibility(View.GONE);
            // These collections are cleared before the login screen starts, so none of their
            // entries remain when it opens.
            FollowState.followedIds.clear();
            ApiRequests.usersById.clear();
            ApiRequests.userParams.clear();
            LocalDb.delete("user", "", new String[0]);
            // The login screen is looked up by name. A ClassNotFoundException is rethrown
            // unchecked through sneakyThrow and skips finish().
            this.owner.startActivity(new Intent(this.owner, Class.forName("com.evroro.login.MainActivity")));
            this.owner.finish();
            return Unit.INSTANCE;
        } catch (ClassNotFoundException ex) {
            throw sneakyThrow(ex);
        }
    }

    public LogoutAction(MainActivity owner) {
        super(0);
        this.owner = owner;
    }

    // Rethrows a checked exception unchanged, since invoke() declares none.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
