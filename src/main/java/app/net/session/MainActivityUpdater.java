package app.net.session;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import support.collections.h_2;

import java.lang.reflect.Method;

/**
 * Calls the static MainActivity.update() through reflection.
 */
public final class MainActivityUpdater extends i.m.c.i_2<Unit> implements Function0<Unit> {
    public MainActivityUpdater() {
        super(0);
    }

    public static final MainActivityUpdater INSTANCE = new MainActivityUpdater();

    @Override
    public Unit invoke() {
        try {
            Class activity = Class.forName("com.evroro.app.MainActivity");
            h_2.a(activity, "Class.forName(\"com.evroro.app.MainActivity\")");
            Method method = activity.getMethod("update");
            h_2.a(method, "activity.getMethod(\"update\")");
            method.setAccessible(true);
            method.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Unit.INSTANCE;
    }
}
