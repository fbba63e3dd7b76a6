/*
 * Sets up CatagoryActivity against the local jokes server that AppTestBase starts. It checks each
 * fetched joke and category field through ShadowLog, which collects Android log calls under their
 * tags, and then checks that the options menu offers Settings.
 */
package com.zendalin.laughterload;

import android.view.Menu;
import android.widget.PopupMenu;

import com.zendalin.laughterload.activities.CatagoryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CatagoryActivityTest extends AppTestBase {

    /**
     * Returns the messages logged under label, in the order they were logged. Each label includes
     * the " : " suffix exactly as the activity passed it to Log.
     */
    private static List<String> logged(String label) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(label)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void itLogsTheJokesOfCategoryOneAndTheCategoriesEachUnderItsLabel() {
        CatagoryActivity catagory = Robolectric.buildActivity(CatagoryActivity.class).setup().get();
        // AppTestBase runs tasks inline, so one step is enough for the posted results to reach the
        // UI thread, where they are logged.
        step();
        assertEquals(Arrays.asList("1", "2", "3"), logged("jokesId : "));
        // All three jokes fetched on setup belong to category 1.
        assertEquals(Arrays.asList("1", "1", "1"), logged("categoryId : "));
        assertEquals("Knock knock. Who's there? Olive. Olive who? Olive you and I miss you!", logged("jokesText : ").get(2));

        // Clearing the log keeps this second fetch's categoryId entries apart from those logged
        // for the jokes.
        ShadowLog.clear();
        catagory.getCategoryList();
        step();
        assertEquals(Arrays.asList("1", "2", "3", "4"), logged("categoryId : "));
        assertEquals(Arrays.asList("Knock Knock", "Animals", "Food", "Science"), logged("categoryName : "));

        // A PopupMenu supplies a real Menu for the activity to inflate into.
        Menu menu = new PopupMenu(catagory, catagory.getWindow().getDecorView()).getMenu();
        assertTrue(catagory.onCreateOptionsMenu(menu));
        assertEquals("Settings", menu.findItem(R.id.action_settings).getTitle().toString());
        assertTrue(catagory.onOptionsItemSelected(menu.findItem(R.id.action_settings)));
    }
}
