/*
 * Drives the agent end to end under Robolectric against a local AdServer. It checks the campaign
 * request, listener callbacks, downloaded assets, logging, float and UII display, and event and
 * crash reports. Each test stores the server's base URL in preferences and resets the agent's
 * static state through builder, so every test starts from campaign-1. Callbacks collect in a
 * blocking queue, which lets tests wait for asynchronous outcomes in order.
 */
package com.greedygame.android.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.greedygame.android.core.campaign.CampaignStateListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class GreedyGameAgentTest {
    private final Heard mHeard = new Heard();
    private AdServer mServer;
    private Activity mActivity;

    @Before
    public void setUp() throws Exception {
        mServer = new AdServer();
        mActivity = Robolectric.setupActivity(Activity.class);
        // SdkConfig finds the server under base_url in this preferences file.
        mActivity.getSharedPreferences("GreedyGamePrefsFile", 0).edit()
                .putString("base_url", mServer.getBaseUrl()).commit();
    }

    @Test
    public void campaignIsFetchedWithEveryOptionLoggedAndRefreshedForTheListenerSet() throws Exception {
        // A builder without an activity yields no agent.
        assertNull(new GreedyGameAgent.Builder(null).build());
        GreedyGameAgent agent = builder("g1", "a").addUnitList(Arrays.asList("b")).enableAdmob(true)
                .enableFacebook(true).enableMopub(true).enableCOPPAFilter(true).gameEngine("unity")
                .engineVersion("5").build();
        PrivacyOptions privacy = new PrivacyOptions();
        privacy.isConsentGiven = true;
        agent.withPrivacyOptions(privacy);
        assertNull(agent.getPath("a"));
        String version = agent.getSDKVersion();
        agent.init();
        // The first fetch from a fresh server is campaign-1.
        assertEquals("available campaign-1", mHeard.next());
        assertTrue(agent.isCampaignAvailable());
        // A byte count equal to the served image's shows that the unit's path points at the
        // downloaded copy.
        assertEquals(new File("stubs/adserver/ad.png").length(), new File(agent.getPath("a")).length());
        // Parameters appear in CampaignManager's order. The trailing space marks the end of the
        // URI in the recorded request, because the GET body is empty.
        assertTrue(mServer.requests.get(0).contains("&game_id=g1&units=a,b&engine=unity&engine_version=5"
                + "&admob=true&facebook=true&mopub=true&coppa=true&w=320&h=470&consent=true "));
        agent.logd("hello");
        agent.loge("oops");
        // Entries 1 and 2 are the logd and loge lines, and both carry the version prefix.
        assertEquals(Log.DEBUG, ShadowLog.getLogsForTag("GGAgent").get(1).type);
        assertEquals("[" + version + "] oops", ShadowLog.getLogsForTag("GGAgent").get(2).msg);
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("GGAgent").get(2).type);
        Heard other = new Heard();
        agent.setCampaignStateListener(other);
        agent.startEventRefresh();
        // Replacing the listener sends campaign-2 to other only.
        assertEquals("available campaign-2", other.next());
        agent.removeCampaignStateListener(other);
        // This refresh brings campaign-3, which reaches no listener after the removal.
        agent.startEventRefresh();
        agent.setCampaignStateListener(mHeard);
        agent.startEventRefresh();
        // mHeard going straight to campaign-4 proves it heard neither 2 nor 3. other staying empty
        // proves the removal took effect.
        assertEquals("available campaign-4", mHeard.next());
        assertTrue(other.isEmpty());
    }

    @Test
    public void fetchHearsUnavailableOrError() throws Exception {
        // With no units the server answers 204, which is reported as unavailable.
        builder("g").build().init();
        assertEquals("unavailable", mHeard.next());
        // An empty game id gets HTTP 400, which the fetcher turns into an error message.
        builder("", "a").build().init();
        assertTrue(mHeard.next().endsWith("HTTP 400"));
        // Without base_url the request URL is relative and cannot be opened, which gives an error.
        mActivity.getSharedPreferences("GreedyGamePrefsFile", 0).edit().clear().commit();
        builder("g", "a").build().init();
        assertTrue(mHeard.next().startsWith("error"));
        // Three agents built in one test still leave exactly one GGBackgroundThread.
        assertEquals(1, Thread.getAllStackTraces().keySet().stream().map(Thread::getName)
                .filter("GGBackgroundThread"::equals).count());
    }

    @Test
    public void unityRouteRecordsCallbacksDropsListenersAndReportsCrash() throws Exception {
        GreedyGameAgent agent = builder("g1", "a").disableReflection(true).enableCrash(true).build();
        agent.init();
        agent.setCampaignStateListener(mHeard);
        agent.startEventRefresh();
        agent.sendCrash("trace", true);
        // Waits for the crash report body to reach the server.
        await("{\"game_id\":\"g1\",\"stacktrace\":\"trace\",\"fatal\":true}");
        // Two fetches, one from init and one from refresh, give two counted onAvailable callbacks.
        // The listener set after init hears nothing on this route.
        assertEquals(2, mActivity.getSharedPreferences("GreedyGameCallbacks", 0).getInt("GG_onAvailable", 0));
        assertTrue(mHeard.isEmpty());
    }

    @Test
    public void floatsAndUiiShowKnownUnitsAndReportEventsButNoCrashWhenOff() throws Exception {
        GreedyGameAgent agent = builder("g", "a", "b").build();
        agent.init();
        // Crash reporting was not enabled, so this trace must never reach the server.
        agent.sendCrash("lost", true);
        agent.startEventRefresh();
        // Drains campaign-1 and campaign-2, so later events carry campaign-2.
        mHeard.next();
        mHeard.next();
        // zz is unknown and adds nothing. The second a replaces the first, leaving two views.
        for (String unitId : new String[] {"zz", "a", "b", "a"}) {
            agent.showFloat(mActivity, unitId);
        }
        agent.showUII("a");
        // Runs pending main-thread work before the view tree is inspected.
        ShadowLooper.idleMainLooper();
        ViewGroup content = mActivity.findViewById(android.R.id.content);
        assertEquals(2, content.getChildCount());
        // The started intent carries the click URL the server gave unit a.
        assertEquals(mServer.getBaseUrl() + "/click/a",
                Shadows.shadowOf(mActivity.getApplication()).getNextStartedActivity().getDataString());
        agent.removeFloat("a");
        ShadowLooper.idleMainLooper();
        assertNull(content.findViewWithTag("a"));
        agent.removeAllFloat();
        ShadowLooper.idleMainLooper();
        assertEquals(0, content.getChildCount());
        String reports = await("\"campaign-2\",\"unit\":\"a\",\"event\":\"click\"");
        // b's impression was reported, while neither the unknown unit nor the disabled crash
        // appears.
        assertTrue(reports.contains("\"b\",\"event\":\"impression\"") && !reports.matches(".*(zz|lost).*"));
    }

    /** Clears the agent's static proxy and crash reporter first. */
    private GreedyGameAgent.Builder builder(String gameId, String... units) throws Exception {
        // Both fields are static, so without this reset an agent or crash reporter from an earlier
        // test would carry over.
        for (Field field : new Field[] {GreedyGameAgent.class.getDeclaredField("mGreedyGame"),
                SdkComponents.class.getDeclaredField("crashReporter")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
        // Every agent reports to mHeard unless a test swaps the listener.
        return new GreedyGameAgent.Builder(mActivity).setGameId(gameId).addUnitList(Arrays.asList(units))
                .withAgentListener(mHeard);
    }

    /**
     * Polls up to 100 times at 50 ms, about five seconds, for a request containing part. It then
     * returns all recorded requests.
     */
    private String await(String part) throws InterruptedException {
        for (int i = 0; i < 100 && !mServer.requests.toString().contains(part); i++) {
            Thread.sleep(50);
        }
        assertTrue(part, mServer.requests.toString().contains(part));
        return mServer.requests.toString();
    }

    /**
     * Queues one line per callback, such as available campaign-1, unavailable, or error followed
     * by the message.
     */
    private static class Heard extends LinkedBlockingQueue<String> implements CampaignStateListener {
        @Override
        public void onAvailable(String campaignId) {
            add("available " + campaignId);
        }

        @Override
        public void onUnavailable() {
            add("unavailable");
        }

        @Override
        public void onError(String message) {
            add("error " + message);
        }

        String next() throws InterruptedException {
            // Returns null after ten seconds, so a missing callback fails the assertion instead of
            // hanging.
            return poll(10, TimeUnit.SECONDS);
        }
    }
}
