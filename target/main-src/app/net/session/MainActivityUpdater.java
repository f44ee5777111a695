package app.net.session;

import i.i_2;
import i.m.b.a;
import support.collections.h_2;

import java.lang.reflect.Method;

/**
 * Calls the static MainActivity.update() through reflection.
 */
public final class MainActivityUpdater extends i.m.c.i_2 implements a {
    public MainActivityUpdater() {
        super(0);
    }

    public static final MainActivityUpdater INSTANCE = new MainActivityUpdater();

    @Override
    public Object a() {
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
        return i_2.a;
    }
}
