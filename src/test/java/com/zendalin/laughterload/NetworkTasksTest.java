package com.zendalin.laughterload;

import com.raldanix.framework.AsyncTaskUtils.GenericPostAsyncTask;
import com.zendalin.laughterload.activities.CatagoryActivity;
import com.zendalin.laughterload.activities.MainPageActivity;
import com.zendalin.laughterload.common.Constants;
import com.zendalin.laughterload.fragments.JokeLatestListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A request that fails is logged and reaches no handler.
 */
public class NetworkTasksTest extends AppTestBase {

    @Test
    public void aServerThatIsDownCallsNoHandlerAndTheAppKeepsRunning() {
        server.stop();
        activity = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        step();
        tabs().setCurrentItem(1);
        step();
        CatagoryActivity catagory = Robolectric.buildActivity(CatagoryActivity.class).setup().get();
        step();

        assertNull(list(tab(JokeLatestListFragment.class)).getAdapter());
        assertNull(categories().getAdapter());
        assertTrue(ShadowLog.getLogsForTag("jokesId : ").isEmpty());
        assertEquals(3, ShadowLog.getLogsForTag("REQUEST FAILED :").size());
        assertFalse(activity.isFinishing());
        assertFalse(catagory.isFinishing());
    }

    @Test
    public void anErrorStatusCallsNoHandler() {
        boolean[] handled = {false};
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("URL", Constants.BASE_URL + "/jokes_list.php");
        parameters.put("PARAMETERS", "not a list");
        GenericPostAsyncTask.Execute(new GenericPostAsyncTask(RuntimeEnvironment.getApplication(), null, result -> handled[0] = true), parameters);
        step();
        assertFalse(handled[0]);
        assertEquals(1, ShadowLog.getLogsForTag("REQUEST FAILED :").size());
    }
}
