package app.detail.main;

import com.evroro.app.detail.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.Map;

/**
 * Hands the profile map loaded for the profile screen to MainActivity.showProfile; invoke returns
 * Unit as Function0 requires.
 */
public final class InfoUpdater extends Lambda implements Function0 {

    public final MainActivity activity;
    public final Map<String, String> info;

    @Override
    public Object invoke() {
        MainActivity.showProfile(activity, info);
        return Unit.INSTANCE;
    }

    public InfoUpdater(final MainActivity activity, final Map<String, String> info) {
        super(0);
        this.activity = activity;
        this.info = info;
    }
}
