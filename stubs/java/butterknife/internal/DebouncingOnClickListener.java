// Stand-in for ButterKnife's runtime internal.DebouncingOnClickListener: the click listener the generated bindings set.
package butterknife.internal;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Passes a click on to doClick and queues a marker message on the main thread; every further
 * click (on any bound view) is ignored while that marker is still queued, so a double tap in the
 * same frame is one click.
 */
public abstract class DebouncingOnClickListener implements View.OnClickListener {
    private static final int CLICK_HANDLED = 1;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    @Override
    public final void onClick(View v) {
        if (MAIN.hasMessages(CLICK_HANDLED)) {
            return;
        }
        MAIN.sendEmptyMessage(CLICK_HANDLED);
        doClick(v);
    }

    public abstract void doClick(View v);
}
