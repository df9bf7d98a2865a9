package com.greedygame.android.agent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import adserver.AdServer;

/**
 * Does the Unity host's part against the stand-in ad server: mvn -B test -Dtest=UnityHostExample,
 * with -Dgame= and -Dunits=a,b to change the game id and the units.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void run() throws Exception {
        AdServer server = new AdServer();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.getSharedPreferences("GreedyGamePrefsFile", 0).edit()
                .putString("base_url", server.getBaseUrl()).commit();
        String[] units = System.getProperty("units", "banner,poster").split(",");
        GreedyGameAgent agent = new GreedyGameAgent.Builder(activity)
                .setGameId(System.getProperty("game", "example-game"))
                .addUnitList(Arrays.asList(units))
                .disableReflection(true)
                .enableCrash(true)
                .build();
        agent.init();
        for (int i = 0; i < 100 && !agent.isCampaignAvailable(); i++) {
            Thread.sleep(100);
        }
        for (String unit : units) {
            System.out.println("Unit " + unit + " is at " + agent.getPath(unit));
            agent.showFloat(activity, unit);
        }
        agent.showUII(units[0]);
        shadowOf(Looper.getMainLooper()).idle();
        agent.sendCrash("java.lang.IllegalStateException: example", false);
        for (int i = 0; i < 100 && !server.requests.toString().contains("/report/crash"); i++) {
            Thread.sleep(100);
        }
        System.out.println("The server got:");
        for (String request : server.requests) {
            System.out.println("  " + request);
        }
        server.stop();
    }
}
