/*
 * Opens the map screen and checks that its back button posts exactly one AppEvent with the test
 * flag set, then finishes the screen.
 */
package com.dranevo.velrono.activity;

import android.view.View;

import com.dranevo.velrono.AppTest;
import com.dranevo.velrono.R;
import com.dranevo.velrono.config.AppEvent;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MapTest extends AppTest {

    /**
     * Collects every AppEvent the bus delivers. EventBus finds onEvent by name, so that method has
     * to stay public with this signature.
     */
    public static class Listener {
        final List<AppEvent> events = new ArrayList<>();

        public void onEvent(AppEvent event) {
            events.add(event);
        }
    }

    @Test
    public void showsTheMapAndBackPostsAnEvent() {
        MapActivity map = start(MapActivity.class, null);
        assertEquals(View.VISIBLE, map.findViewById(R.id.bmapView).getVisibility());
        Listener listener = new Listener();
        EventBus.getDefault().register(listener);
        // Unregistering in finally keeps the listener off the shared default bus even if the click
        // throws.
        try {
            map.findViewById(R.id.title_back_img).performClick();
        } finally {
            EventBus.getDefault().unregister(listener);
        }
        assertEquals(1, listener.events.size());
        assertTrue(listener.events.get(0).test);
        assertTrue(map.isFinishing());
    }
}
