package com.greedygame.android.agent;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.greedygame.android.commons.utilities.Logger;
import com.greedygame.android.core.callback.CallbackRecorder;
import com.greedygame.android.core.campaign.CampaignStateListener;
import com.unity3d.player.UnityPlayer;

import java.util.List;

/**
 * Entry point for the SDK agents.
 * Has the reference to the proxy running the actual
 * calls and forwards the calls to it.
 */
public class GreedyGameAgent {
    private static final String TAG = "GGAgent";
    /**
     * Static, so every agent shares one proxy: the first agent built fixes the activity and ad
     * options, and later builders only change its listener.
     */
    private static GreedyGameProxy mGreedyGame;

    // Thread variables to have exclusion.
    private static final Object lock = new Object();
    /**
     * Kept per agent, yet it guards listener calls on the shared proxy, so the last agent built
     * decides which listener is set.
     */
    private boolean mIsUnityListenerEnabled;

    /**
     * Implementation of listener that sends the campaign state to Unity.
     * Used when the Unity listener is enabled.
     */

    private static CampaignStateListener mUnityCampaignListener = new CampaignStateListener() {

        // Each callback is recorded before being forwarded to the Unity object
        // "GreedyGameRootObject", under the same name as the recorded callback.
        @Override
        public void onUnavailable() {
            CallbackRecorder.record("GG_onUnavailable");
            // Unity's message call takes a string argument, so an empty string is sent when there
            // is no payload.
            UnityPlayer.UnitySendMessage("GreedyGameRootObject", "GG_onUnavailable", "");
        }

        @Override
        public void onAvailable(String campaignId) {
            CallbackRecorder.record("GG_onAvailable");
            UnityPlayer.UnitySendMessage("GreedyGameRootObject", "GG_onAvailable", campaignId);
        }

        @Override
        public void onError(String message) {
            CallbackRecorder.record("GG_onError");
            UnityPlayer.UnitySendMessage("GreedyGameRootObject", "GG_onError", message);
        }
    };

    /** Private constructor to initailize the class with the requested builder class. */
    private GreedyGameAgent(Builder builder) {

        // Initializing the thread and the handlers.
        synchronized (lock) {
            if (!mHandlerThread.isAlive()) {
                mHandlerThread.start();
            }
        }
        // getLooper() only returns a usable looper once the thread has been started, so start()
        // must stay above this line.
        mHandler = new Handler(mHandlerThread.getLooper());
        mMainHandler = new Handler(Looper.getMainLooper());

        /** Initialize the proxy. */
        synchronized (lock) {
            // Only the first agent creates the proxy; later ones reuse it and ignore their own
            // activity and ad options.
            if (mGreedyGame == null) {
                mGreedyGame = new GreedyGameProxyImpl(builder.mActivity, builder.mAdOptions);
            }

            // Setting the listener according to the builder.
            mIsUnityListenerEnabled = builder.mEnableUnityListener;

            // With the Unity listener on, the builder's listener is ignored. With it off, the
            // builder's listener is set even if it was never given.
            if (!mIsUnityListenerEnabled) {
                mGreedyGame.setCampaignStateListener(builder.mCampaignStateListener);
            } else {
                mGreedyGame.setCampaignStateListener(mUnityCampaignListener);
            }
        }
    }

    /**
     * Method to initialize the campaigns.
     * Runs on the background thread.
     */
    public void init() {
        // Queued on the background thread, so init() returns before the proxy has initialised.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mGreedyGame.init();
            }
        });
    }

    /**
     * Applied at once on the caller's thread rather than queued, so it does not wait behind tasks
     * already posted. A null value is ignored.
     */
    public void withPrivacyOptions(PrivacyOptions privacyOptions) {
        if (privacyOptions != null) {
            mGreedyGame.setPrivacyOptions(privacyOptions);
        }
    }

    // UII floats, shown on the main thread.
    public void showFloat(final Activity activity, final String unitId) {
        // UI work runs on the main looper. The activity and unit id are captured when the call is
        // made.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mGreedyGame.showFloat(activity, unitId);
            }
        });

    }
    // To provide the path of the given resource.
    public String getPath(String unitId){
        // Runs on the caller's thread, not queued, so it may run before a pending init() task.
        return mGreedyGame.getPath(unitId);
    }

    /**
     * Fetching the version of SDK.
     *
     * @return The sdk version as string.
     */
    public String getSDKVersion(){
    return mGreedyGame.getSDKVersion();
    }

    public void removeFloat(final String unitId){
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mGreedyGame.removeFloat(unitId);
            }
        });

    }

    public void removeAllFloat(){
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mGreedyGame.removeAllFloat();
            }
        });
    }

    public void showUII(final String unitId){
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mGreedyGame.showUII(unitId);
            }
        });

    }

    public boolean isCampaignAvailable() {
        return mGreedyGame.isCampaignAvailable();
    }

    /** Method to start the event refresh of the sdk. */
    public void startEventRefresh() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mGreedyGame.startEventRefresh();
            }
        });
    }

    /** Method to bind the listener with the sdk. */
    public void setCampaignStateListener(final CampaignStateListener listener){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The flag is read when the task runs. With the Unity listener on, the call is
                // dropped without notice.
                if (!mIsUnityListenerEnabled) {
                    mGreedyGame.setCampaignStateListener(listener);
                }
            }
        });
    }

    /** Method to remove the listener bound with the sdk. */
    public void removeCampaignStateListener(final CampaignStateListener listener){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mIsUnityListenerEnabled) {
                    mGreedyGame.removeCampaignStateListener(listener);
                }
            }
        });
    }

    public void logd(String message) {
        Logger.d(TAG, message);
    }

    public void loge(String message) {
        Logger.e(TAG, message);
    }
    /**
     * Queued on the background thread, so it runs after any tasks posted earlier, such as init().
     */
    public void sendCrash(final String stacktrace,final boolean isFatal) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mGreedyGame.sendCrash(stacktrace, isFatal);
            }
        });
    }
    /**
     * Builder class to abstract and fasciliate the building of
     * an GreedyGame instance.
     */
    static public class Builder {
        private AdOptions mAdOptions;
        private Activity mActivity;
        /**
         * Off by default; only disableReflection() changes it.
         */
        private boolean mEnableUnityListener = false;

        private CampaignStateListener mCampaignStateListener;

        /**
         * Builder contructor which collects the required fields.
         * @param activity Activity used to bind the visual element of sdk.
         */
        public Builder(Activity activity) {
            mActivity = activity;
            mAdOptions = new AdOptions();
        }

        /** To enable the listener loop when used in unity. */
        public Builder disableReflection(boolean shouldEnable) {
            // Passing true routes campaign callbacks to Unity and makes later listener set/remove
            // calls no-ops.
            mEnableUnityListener = shouldEnable;
            return this;
        }

        /** To enable the admob supply for the app. */
        public Builder enableAdmob(boolean isEnabled) {
            mAdOptions.isAdmobEnabled = isEnabled;
            return this;
        }

        /** To enable the facebook supply for the app. */
        public Builder enableFacebook(boolean isEnabled) {
            mAdOptions.isFacebookEnabled = isEnabled;
            return this;
        }

        /** To enable the mopub supply for the app. */
        public Builder enableMopub(boolean isEnabled) {
            mAdOptions.isMopubEnabled = isEnabled;
            return this;
        }

        public Builder enableCrash(boolean isEnabled) {
            mAdOptions.isCrashEnabled = isEnabled;
            return this;
        }


        /** TO enable the coppa filter for the ads. */
        public Builder enableCOPPAFilter(boolean isEnabled) {
            mAdOptions.isCoppaEnabled = isEnabled;
            return this;
        }

        /** To set the gaming engine name. */
        public Builder gameEngine(String engineName) {
            mAdOptions.mGameEngine = engineName;
            return this;
        }

        /** To set the engine version in which the game is authored. */
        public Builder engineVersion(String version) {
            mAdOptions.mEngineVersion = version;
            return this;
        }

        /** Id of the game, from the dashboard. */
        public Builder setGameId(String gameId) {
            mAdOptions.setGameId(gameId);
            return this;
        }

        /** Add the id of the desired unit. */
        public Builder addUnitId(String unitId) {
            mAdOptions.addUnit(unitId);
            return this;
        }

        /** Add list of ids of the desired units. */
        public Builder addUnitList(List<String> unitList) {
            mAdOptions.addUnitsList(unitList);
            return this;
        }

        /** Registers the listener with the sdk. */
        public Builder withAgentListener(CampaignStateListener listener) {
            mCampaignStateListener = listener;
            return this;
        }

        /**
         * Builds and returns the Agent if there is valid Activity context and
         * returns null otherwise.
         */
        public GreedyGameAgent build() {
            // Returns null without an activity, so callers must check the result before use.
            GreedyGameAgent agent = null;
            if (mActivity == null) {
                Logger.e(TAG, "Received null activity. So GreedyGameAgent cannot be generated");
            } else {
                agent = new GreedyGameAgent(this);
            }
            return agent;
        }
    }

    // Handler and background thread for processing events in the background and not on the unity thread.
    //-------------------------------------------------------------------------------------------------
    private Handler mHandler;
    private Handler mMainHandler;
    /** One thread for every agent, started by the first. */
    private static final HandlerThread mHandlerThread = new HandlerThread("GGBackgroundThread");
    //-------------------------------------------------------------------------------------------------
}
