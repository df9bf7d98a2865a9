/*
 * Holds the integration settings a game picks before start: network and feature flags, engine name
 * and version, a game id and an ordered unit list that CampaignManager turns into campaign request
 * parameters.
 */
package com.greedygame.android.agent;

import java.util.ArrayList;
import java.util.List;

public class AdOptions {
    public boolean isAdmobEnabled;
    public boolean isFacebookEnabled;
    public boolean isMopubEnabled;
    public boolean isCrashEnabled;
    public boolean isCoppaEnabled;
    public String mGameEngine;
    public String mEngineVersion;
    private String mGameId;
    private final List<String> mUnits = new ArrayList<>();

    public void setGameId(String gameId) {
        mGameId = gameId;
    }

    public String getGameId() {
        return mGameId;
    }

    public void addUnit(String unitId) {
        mUnits.add(unitId);
    }

    public void addUnitsList(List<String> unitList) {
        mUnits.addAll(unitList);
    }

    /**
     * Returns the live list, not a copy, in insertion order and with duplicates kept.
     */
    public List<String> getUnits() {
        return mUnits;
    }
}
