package com.zendalin.laughterload;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zendalin.laughterload.common.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import jokesapi.JokesApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way Android would: the launcher activity, under Robolectric (the Android host
 * here), through the application class in the manifest, against the jokes API stand-in on a free
 * loopback port. It waits for the main page's first loads and prints what the main screen shows.
 * The README's start command runs it; mvn test does not.
 */
@RunWith(RobolectricTestRunner.class)
public class LaughterLoadStart {

    @Test
    public void start() throws Exception {
        JokesApiServer server = new JokesApiServer(0, "stubs/jokes-api/jokes.json");
        Constants.BASE_URL = server.baseUrl();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        ListView latest = activity.findViewById(R.id.jokesListView);
        for (int i = 0; i < 500 && (latest == null || latest.getChildCount() == 0); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            latest = activity.findViewById(R.id.jokesListView);
        }
        System.out.println("LaughterLoad main screen:");
        print(activity.getWindow().getDecorView());
        server.stop();
    }

    private static void print(View view) {
        // what lies on the screen: the pages beside the current one are scrolled off it
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText().toString().replace("\n", "\\n"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
