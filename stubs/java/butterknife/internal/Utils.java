// Stand-in for ButterKnife's runtime internal.Utils: the view lookups and casts that the generated bindings call.
package butterknife.internal;

import android.content.res.Resources;
import android.view.View;

public final class Utils {

    private Utils() {
    }

    /** The view with this id under source; throws naming the id and the field or method when it is missing. */
    public static View findRequiredView(View source, int id, String who) {
        View view = source.findViewById(id);
        if (view != null) {
            return view;
        }
        throw new IllegalStateException("Required view '" + idName(source, id) + "' with ID " + id
                + " for " + who + " was not found in " + source.getClass().getName() + ".");
    }

    public static <T> T findRequiredViewAsType(View source, int id, String who, Class<T> cls) {
        return castView(findRequiredView(source, id, who), id, who, cls);
    }

    /** The view as cls; throws naming the id, the field and both types when it is of another type. */
    public static <T> T castView(View view, int id, String who, Class<T> cls) {
        if (cls.isInstance(view)) {
            return cls.cast(view);
        }
        throw new IllegalStateException("View '" + idName(view, id) + "' with ID " + id + " for " + who
                + " was of the wrong type: expected " + cls.getName() + ", found "
                + view.getClass().getName() + ".");
    }

    private static String idName(View view, int id) {
        try {
            return view.getResources().getResourceEntryName(id);
        } catch (Resources.NotFoundException e) {
            return String.valueOf(id);
        }
    }
}
