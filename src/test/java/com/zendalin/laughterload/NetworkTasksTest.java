/*
 * Robolectric tests that push the app's requests into failures: a stopped server, a body that is
 * empty or HTML, and an error status. Each test checks that the lists keep their earlier state,
 * that the activities stay open, and that failures appear as "REQUEST FAILED :" log entries.
 * serve() starts extra local servers and repoints Constants.BASE_URL at them, and stopOthers()
 * shuts them down after each test.
 */
package com.zendalin.laughterload;

import android.widget.ListView;

import com.raldanix.framework.AsyncTaskUtils.GenericPostAsyncTask;
import com.sun.net.httpserver.HttpServer;
import com.zendalin.laughterload.activities.CatagoryActivity;
import com.zendalin.laughterload.activities.MainPageActivity;
import com.zendalin.laughterload.common.Constants;
import com.zendalin.laughterload.fragments.CategoryFragment;
import com.zendalin.laughterload.fragments.JokeLatestListFragment;
import com.zendalin.laughterload.fragments.MainPagesFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A request that fails is logged and reaches no handler; an answer that holds no list shows nothing
 * new.
 */
public class NetworkTasksTest extends AppTestBase {
    /**
     * Every server serve() starts, kept so that stopOthers() can stop each one.
     */
    private final List<HttpServer> others = new ArrayList<>();

    @Test
    public void aServerThatIsDownCallsNoHandlerAndTheAppKeepsRunning() {
        // With the base server stopped, the requests made below all fail.
        server.stop();
        // The activity is built directly rather than through startApp(), with step() after each
        // action to run the queued work.
        activity = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        step();
        tabs().setCurrentItem(1);
        step();
        CatagoryActivity catagory = Robolectric.buildActivity(CatagoryActivity.class).setup().get();
        step();

        assertNull(list(tab(JokeLatestListFragment.class)).getAdapter());
        assertNull(categories().getAdapter());
        assertTrue(ShadowLog.getLogsForTag("jokesId : ").isEmpty());
        // Three failures are logged and the adapters stay null, so none of the failed requests
        // reached a list.
        assertEquals(3, ShadowLog.getLogsForTag("REQUEST FAILED :").size());
        assertFalse(activity.isFinishing());
        assertFalse(catagory.isFinishing());
    }

    /** Points the app at a server that answers every request with body, status 200. */
    private void serve(String body) throws IOException {
        // Port 0 asks for a free port, which is read back below to build BASE_URL.
        HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer there is no body, while 0 would mean a chunked body
            // of any length, so the empty case needs -1.
            exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        other.start();
        others.add(other);
        // Requests made after this go to this server until BASE_URL is set again.
        Constants.BASE_URL = "http://127.0.0.1:" + other.getAddress().getPort();
    }

    @After
    public void stopOthers() {
        others.forEach(other -> other.stop(0));
    }

    @Test
    public void aBodyThatIsEmptyOrNotJsonShowsNothingNewAndTheAppKeepsRunning() throws IOException {
        startApp();
        tabs().setCurrentItem(1);
        // Categories and latest jokes load from the working server first, so the counts checked
        // after the loop show that the bad bodies changed nothing.
        waitUntil(() -> categories().getAdapter() != null);
        ListView latest = list(tab(JokeLatestListFragment.class));

        for (String body : new String[] {"", "<html><body>Server error</body></html>"}) {
            serve(body);
            // Each round builds a fresh CatagoryActivity and makes three list requests to the
            // server just started.
            CatagoryActivity catagory = Robolectric.buildActivity(CatagoryActivity.class).setup().get();
            catagory.getCategoryList();
            tab(CategoryFragment.class).getCategoryList();
            ((MainPagesFragment) page()).loadLatestData();
            step();
            assertFalse(catagory.isFinishing());
        }
        assertEquals(4, categories().getAdapter().getCount());
        assertEquals(12, latest.getAdapter().getCount());

        // After the loop BASE_URL names the HTML server, and the opened category keeps its title
        // while its jokes list has zero rows.
        tapRow(categories(), 0);
        settle();
        step();
        assertEquals("Knock Knock", text(R.id.jokeTitleTextView));
        assertEquals(0, ((ListView) view(R.id.jokesListView)).getAdapter().getCount());
    }

    @Test
    public void anErrorStatusCallsNoHandler() {
        // A one-element array, because the lambda can only capture an effectively final local.
        boolean[] handled = {false};
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("URL", Constants.BASE_URL + "/jokes_list.php");
        // JokesApiServer's jokes_list.php answers a body that is not a JSON list with status 400
        // and "[]".
        parameters.put("PARAMETERS", "not a list");
        GenericPostAsyncTask.Execute(new GenericPostAsyncTask(RuntimeEnvironment.getApplication(), null, result -> handled[0] = true), parameters);
        step();
        assertFalse(handled[0]);
        // A non-200 answer counts as a failure: it is logged once and the handler is never called.
        assertEquals(1, ShadowLog.getLogsForTag("REQUEST FAILED :").size());
    }
}
