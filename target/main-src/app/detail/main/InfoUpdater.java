package app.detail.main;

import com.evroro.app.detail.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.Map;

/**
 * Hands the profile map carried with an InfoRequest to MainActivity.bindProfile; invoke returns
 * Unit as Function0 requires.
 */
public final class InfoUpdater extends Lambda implements Function0 {

    public final InfoRequest parent;
    public final Map<String, String> info;

    @Override
    public Object invoke() {
        MainActivity.bindProfile(parent.activity, info);
        return Unit.INSTANCE;
    }

    public InfoUpdater(final InfoRequest infoRequest, final Map<String, String> infoRequest2) {
        super(0);
        this.parent = infoRequest;
        this.info = infoRequest2;
    }
}
