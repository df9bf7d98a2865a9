package com.greedygame.android.agent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.greedygame.android.core.campaign.CampaignStateListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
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
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        mActivity.getSharedPreferences("GreedyGamePrefsFile", 0).edit()
                .putString("base_url", mServer.getBaseUrl()).commit();
    }

    @Test
    public void initFetchesCampaignWithEveryOption() throws Exception {
        assertNull(new GreedyGameAgent.Builder(null).build());
        GreedyGameAgent agent = agent(builder("g1", "a").addUnitList(Arrays.asList("b")).enableAdmob(true)
                .enableFacebook(true).enableMopub(true).enableCOPPAFilter(true).gameEngine("unity").engineVersion("5"));
        PrivacyOptions privacy = new PrivacyOptions();
        privacy.isConsentGiven = true;
        agent.withPrivacyOptions(privacy);
        assertNull(agent.getPath("a"));
        agent.init();
        assertEquals("available campaign-1", mHeard.next());
        assertTrue(agent.isCampaignAvailable());
        byte[] image = Files.readAllBytes(Paths.get("stubs/adserver/ad.png"));
        assertArrayEquals(image, Files.readAllBytes(Paths.get(agent.getPath("a"))));
        assertArrayEquals(image, Files.readAllBytes(Paths.get(agent.getPath("b"))));
        assertNull(agent.getPath("c"));
        String request = mServer.requests.get(0);
        assertTrue(request, request.contains("&game_id=g1&units=a,b&engine=unity&engine_version=5&admob=true"
                + "&facebook=true&mopub=true&coppa=true&") && request.endsWith("&consent=true "));
    }

    @Test
    public void refreshIsHeardByTheListenerSetAndNotByOneRemoved() throws Exception {
        GreedyGameAgent agent = agent(builder("g", "a"));
        agent.init();
        assertEquals("available campaign-1", mHeard.next());
        Heard other = new Heard();
        agent.setCampaignStateListener(other);
        agent.startEventRefresh();
        assertEquals("available campaign-2", other.next());
        agent.removeCampaignStateListener(other);
        agent.startEventRefresh();
        agent.setCampaignStateListener(mHeard);
        agent.startEventRefresh();
        assertEquals("available campaign-4", mHeard.next());
        assertTrue(other.isEmpty());
    }

    @Test
    public void fetchHearsUnavailableOrError() throws Exception {
        assertHeard("unavailable", builder("g"));
        assertHeard("error Campaign request failed: HTTP 400", builder("", "a"));
        mServer.stop();
        assertHeard("error Campaign request failed: java.net.ConnectException", builder("g", "a"));
        mActivity.getSharedPreferences("GreedyGamePrefsFile", 0).edit().clear().commit();
        assertHeard("error Campaign request failed: java.net.MalformedURLException", builder("g", "a"));
    }

    @Test
    public void unityRouteRecordsCallbacksAndDropsListeners() throws Exception {
        SharedPreferences calls = mActivity.getSharedPreferences("GreedyGameCallbacks", 0);
        GreedyGameAgent agent = agent(builder("g", "a").disableReflection(true));
        agent.init();
        awaitCount(calls, "GG_onAvailable", 1);
        agent.setCampaignStateListener(mHeard);
        agent.startEventRefresh();
        awaitCount(calls, "GG_onAvailable", 2);
        assertTrue(mHeard.isEmpty());
        agent(builder("g").disableReflection(true)).init();
        awaitCount(calls, "GG_onUnavailable", 1);
    }

    @Test
    public void floatsAndUiiShowKnownUnitsAndReportEvents() throws Exception {
        GreedyGameAgent agent = agent(builder("g", "a", "b"));
        agent.init();
        mHeard.next();
        for (String unitId : new String[] {"zz", "a", "b", "a"}) {
            agent.showFloat(mActivity, unitId);
        }
        agent.showUII("zz");
        agent.showUII("a");
        ViewGroup content = idle().findViewById(android.R.id.content);
        assertEquals(2, content.getChildCount());
        assertTrue(content.findViewWithTag("a") instanceof ImageView);
        assertEquals(mServer.getBaseUrl() + "/click/a",
                shadowOf(mActivity.getApplication()).getNextStartedActivity().getDataString());
        assertNull(shadowOf(mActivity.getApplication()).getNextStartedActivity());
        agent.removeFloat("a");
        idle();
        assertNull(content.findViewWithTag("a"));
        assertEquals(1, content.getChildCount());
        agent.removeAllFloat();
        idle();
        assertEquals(0, content.getChildCount());
        String click = awaitRequest("\"event\":\"click\"");
        assertTrue(click, click.contains("\"unit\":\"a\"") && click.contains("campaign-1"));
        String events = mServer.requests.toString();
        assertTrue(events.contains("\"unit\":\"b\",\"event\":\"impression\"") && !events.contains("zz"));
    }

    @Test
    public void crashIsReportedOnlyWhenEnabled() throws Exception {
        GreedyGameAgent agent = agent(builder("g", "a"));
        agent.init();
        agent.sendCrash("lost", true);
        agent.startEventRefresh();
        mHeard.next();
        mHeard.next();
        agent = agent(builder("g1", "a").enableCrash(true));
        agent.init();
        agent.sendCrash("trace", true);
        String crash = awaitRequest("/report/crash");
        assertTrue(crash, crash.contains("\"game_id\":\"g1\"") && crash.contains("\"stacktrace\":\"trace\"")
                && crash.contains("\"fatal\":true"));
        assertFalse(mServer.requests.toString().contains("lost"));
    }

    @Test
    public void logLinesCarryLevelAndVersion() throws Exception {
        GreedyGameAgent agent = agent(builder("g"));
        String version = agent.getSDKVersion();
        agent.init();
        mHeard.next();
        agent.logd("hello");
        agent.loge("oops");
        assertEquals(Log.DEBUG, ShadowLog.getLogsForTag("GGAgent").get(0).type);
        ShadowLog.LogItem error = ShadowLog.getLogsForTag("GGAgent").get(1);
        assertEquals(Log.ERROR, error.type);
        assertTrue(error.msg, error.msg.contains(version) && error.msg.contains("oops"));
    }

    private GreedyGameAgent.Builder builder(String gameId, String... units) {
        return new GreedyGameAgent.Builder(mActivity).setGameId(gameId).addUnitList(Arrays.asList(units))
                .withAgentListener(mHeard);
    }

    /** Builds an agent with a new proxy and no crash reporter, as the first of a JVM. */
    private GreedyGameAgent agent(GreedyGameAgent.Builder builder) throws Exception {
        for (Field field : new Field[] {GreedyGameAgent.class.getDeclaredField("mGreedyGame"),
                SdkComponents.class.getDeclaredField("crashReporter")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
        return builder.build();
    }

    private void assertHeard(String state, GreedyGameAgent.Builder builder) throws Exception {
        agent(builder).init();
        String heard = mHeard.next();
        assertTrue(heard, heard.startsWith(state));
    }

    private Activity idle() {
        shadowOf(Looper.getMainLooper()).idle();
        return mActivity;
    }

    private String awaitRequest(String part) throws InterruptedException {
        for (int i = 0; i < 100; i++, Thread.sleep(50)) {
            for (String request : mServer.requests) {
                if (request.contains(part)) {
                    return request;
                }
            }
        }
        throw new AssertionError("The server never got " + part + ": " + mServer.requests);
    }

    private static void awaitCount(SharedPreferences calls, String name, int count) throws InterruptedException {
        for (int i = 0; i < 100 && calls.getInt(name, 0) != count; i++) {
            Thread.sleep(50);
        }
        assertEquals(count, calls.getInt(name, 0));
    }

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
            return poll(10, TimeUnit.SECONDS);
        }
    }
}
