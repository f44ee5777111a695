/*
 * Function object that calls the public static no-argument update method on the app's main
 * activity class. The class is looked up by name at run time, so this package has no compile-time
 * reference to it. Any failure, including a missing class or method, is caught and only printed.
 */
package app.net.session;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Method;

/**
 * Calls the static MainActivity.update() through reflection.
 */
public final class MainActivityUpdater extends Lambda<Unit> implements Function0<Unit> {
    public MainActivityUpdater() {
        super(0);
    }

    public static final MainActivityUpdater INSTANCE = new MainActivityUpdater();

    @Override
    public Unit invoke() {
        try {
            Class activity = Class.forName("com.evroro.app.MainActivity");
            Intrinsics.checkExpressionValueIsNotNull(activity, "Class.forName(\"com.evroro.app.MainActivity\")");
            Method method = activity.getMethod("update");
            Intrinsics.checkExpressionValueIsNotNull(method, "activity.getMethod(\"update\")");
            method.setAccessible(true);
            // The null target works only because the method is static; calling an instance method
            // this way would throw, and the catch would absorb it.
            method.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Unit.INSTANCE;
    }
}
