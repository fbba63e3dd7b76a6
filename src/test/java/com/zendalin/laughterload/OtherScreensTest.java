/*
 * Plain Robolectric tests, outside AppTestBase, of two screens that need no server: UITestActivity
 * opens with an empty content view, and TabFragment1 and TabFragment2 both inflate in it, the
 * first showing its text once changeView() runs.
 */
package com.zendalin.laughterload;

import android.view.ViewGroup;
import android.widget.TextView;

import com.zendalin.laughterload.activities.UITestActivity;
import com.zendalin.laughterload.fragments.TabFragment1;
import com.zendalin.laughterload.fragments.TabFragment2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    @Test
    public void theUiTestActivityOpensEmpty() {
        UITestActivity activity = Robolectric.buildActivity(UITestActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        assertEquals(0, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void theTabsInflateAndTheFirstShowsTheTextItIsGiven() {
        UITestActivity activity = Robolectric.buildActivity(UITestActivity.class).setup().get();
        TabFragment1 tab1 = new TabFragment1();
        TabFragment2 tab2 = new TabFragment2();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, tab1).add(android.R.id.content, tab2).commitNow();
        assertNotNull(tab2.getView());
        tab1.changeView();
        assertEquals("Text to Display", ((TextView) tab1.getView().findViewById(R.id.textView)).getText().toString());
    }
}
