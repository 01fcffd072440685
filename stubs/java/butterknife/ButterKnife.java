// Stand-in for ButterKnife's runtime ButterKnife: bind() finds the target's <Class>_ViewBinding and runs its constructor.
package butterknife;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public final class ButterKnife {

    private ButterKnife() {
    }

    /** Binds an activity's views; its content must be set, as the views are found in the decor view. */
    public static Unbinder bind(Activity target) {
        return bind(target, target.getWindow().getDecorView());
    }

    /** Binds a dialog's views from its window's decor view. */
    public static Unbinder bind(Dialog target) {
        return bind(target, target.getWindow().getDecorView());
    }

    /** Binds a view's children (a custom view binding its own inflated layout). */
    public static Unbinder bind(View target) {
        return bind(target, target);
    }

    /** Binds target's fields and listeners to views found under source (e.g. a fragment and its view). */
    public static Unbinder bind(Object target, View source) {
        Class<?> targetClass = target.getClass();
        Constructor<?> constructor;
        try {
            Class<?> bindingClass = Class.forName(targetClass.getName() + "_ViewBinding", true,
                    targetClass.getClassLoader());
            constructor = bindingClass.getConstructor(targetClass, View.class);
        } catch (ClassNotFoundException e) {
            // No generated binding: nothing annotated to bind.
            return Unbinder.EMPTY;
        } catch (NoSuchMethodException e) {
            throw new RuntimeException("No (" + targetClass.getName() + ", View) constructor in its binding", e);
        }
        try {
            return (Unbinder) constructor.newInstance(target, source);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException("Unable to create binding for " + targetClass.getName(), cause);
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException("Unable to create binding for " + targetClass.getName(), e);
        }
    }
}
