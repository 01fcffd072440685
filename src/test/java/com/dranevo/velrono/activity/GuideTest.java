/*
 * Drives the guide screen through its three pages and checks both ways out of it: a click on the
 * last page and a click on the skip label. Each starts the login screen and finishes the guide.
 * The city extras given to the first guide are expected again on the login intent.
 */
package com.dranevo.velrono.activity;

import android.content.Intent;

import com.dranevo.velrono.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GuideTest extends AppTest {

    @Test
    public void lastPageOrSkipOpensLogin() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class)
                .putExtra("currentCityId", "340100").putExtra("currentCity", "合肥市");
        GuideActivity guide = start(GuideActivity.class, intent);
        assertEquals(3, guide.viewPager.getAdapter().getCount());
        // The first page has no click handler, so performClick returns false and nothing is
        // started.
        assertFalse(guide.viewList.get(0).performClick());
        guide.viewPager.setCurrentItem(2);
        // Idling the main looper lets the pager settle on page 2 and attach that page's view
        // before it is clicked.
        shadowOf(getMainLooper()).idle();
        assertEquals(guide.viewPager, guide.viewList.get(2).getParent());
        assertNull(shadowOf(guide).peekNextStartedActivity());
        guide.viewList.get(2).performClick();
        Intent login = shadowOf(guide).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("合肥市", login.getStringExtra("currentCity"));
        assertTrue(guide.isFinishing());

        // A null intent checks that skipping works even without the city extras.
        GuideActivity again = start(GuideActivity.class, null);
        again.passTv.performClick();
        assertEquals(LoginActivity.class.getName(), opened(again));
        assertTrue(again.isFinishing());
    }
}
