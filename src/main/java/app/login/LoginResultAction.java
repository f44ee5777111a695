/*
 * Zero-argument callback that re-enables the login button on a LoadActivity and then acts on an
 * integer result code. Codes 1 and 0 each open a different main screen and close this one. Code -1
 * and any unlisted code stop the load animation and show an error toast. A screen class that
 * cannot be found by name is rethrown as an unchecked exception.
 */
package app.login;

import android.content.Intent;
import android.widget.ImageView;

import app.localdb.AppContext;
import com.evroro.login.LoadActivity;
import com.evroro.login.MainActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class LoginResultAction extends Lambda implements Function0 {
    public final LoadActivity owner;
    /**
     * Fixed in the constructor, and it alone chooses the switch branch in invoke().
     */
    public final int resultCode;

    @Override
    public Object invoke() {
        try {
            ImageView imageView = (ImageView) this.owner.findCachedViewById(ViewIds.loginBtn);
            Intrinsics.checkExpressionValueIsNotNull(imageView, "loginBtn");
            // The button is re-enabled before the switch, so it becomes clickable whatever the
            // code.
            imageView.setClickable(true);
            Intent intent;
            switch (this.resultCode) {
                case -1:
                    ((ImageView) this.owner.findCachedViewById(ViewIds.load)).clearAnimation();
                    AppContext.showToast("服务器错误");
                    break;
                case 1:
                    intent = new Intent(this.owner, MainActivity.class);
                    this.owner.startActivity(intent);
                    this.owner.finish();
                    this.owner.overridePendingTransition(0, AnimIds.fade_in);
                    break;
                case 0:
                    // Unlike code 1, this class is looked up by name at run time. If it is
                    // missing, the ClassNotFoundException leaves through sneakyThrow.
                    intent = new Intent(this.owner, Class.forName("com.evroro.app.MainActivity"));
                    this.owner.startActivity(intent);
                    this.owner.finish();
                    this.owner.overridePendingTransition(0, AnimIds.fade_in);
                    break;
                default:
                    ((ImageView) this.owner.findCachedViewById(ViewIds.load)).clearAnimation();
                    AppContext.showToast("未知错误");
                    break;
            }
            return Unit.INSTANCE;
        } catch (ClassNotFoundException ex) {
            throw sneakyThrow(ex);
        }
    }

    public LoginResultAction(LoadActivity owner, int resultCode) {
        // Arity 0 matches Function0, since invoke() takes no arguments.
        super(0);
        this.owner = owner;
        this.resultCode = resultCode;
    }

    // Rethrows a checked exception unchanged, since invoke() declares none.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
