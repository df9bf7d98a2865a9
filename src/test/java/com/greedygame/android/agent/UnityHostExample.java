/*
 * Runs the agent the way a Unity host would, against a local AdServer, printing each unit's path
 * instead of asserting. The units and game system properties supply the unit list and game id.
 */
package com.greedygame.android.agent;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void run() throws Exception {
        AdServer server = new AdServer();
        Activity activity = Robolectric.setupActivity(Activity.class);
        activity.getSharedPreferences("GreedyGamePrefsFile", 0).edit()
                .putString("base_url", server.getBaseUrl()).commit();
        String[] units = System.getProperty("units", "banner,poster").split(",");
        GreedyGameAgent agent = new GreedyGameAgent.Builder(activity).disableReflection(true).enableCrash(true)
                .setGameId(System.getProperty("game", "example-game")).addUnitList(Arrays.asList(units)).build();
        agent.init();
        // Polls up to 50 times at 100 ms, about five seconds, for a campaign before using it.
        for (int i = 0; i < 50 && !agent.isCampaignAvailable(); i++) {
            Thread.sleep(100);
        }
        for (String unit : units) {
            System.out.println("Unit " + unit + ": " + agent.getPath(unit));
            agent.showFloat(activity, unit);
        }
        agent.showUII(units[0]);
        // Lets the floats and the click intent run on the main looper.
        ShadowLooper.idleMainLooper();
        agent.sendCrash("example crash", false);
        // Gives the reporting thread a second to send the crash report before the test ends.
        Thread.sleep(1000);
    }
}
