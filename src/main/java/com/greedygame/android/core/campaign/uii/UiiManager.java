/*
 * Process-wide singleton that draws unit images as floating views over an activity's content and
 * opens a unit's click URL. It looks up units and local image paths in the campaign manager given
 * to init, so init must come before showFloat or showUii. It keeps the views it added, keyed by
 * unit id, so they can be removed later.
 */
package com.greedygame.android.core.campaign.uii;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.greedygame.android.commons.SharedPrefHelper;
import com.greedygame.android.commons.utilities.Logger;
import com.greedygame.android.core.campaign.CampaignManager;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class UiiManager {
    private static final String TAG = "UiiManager";
    private static final UiiManager mInstance = new UiiManager();
    private final Map<String, ImageView> mFloats = new HashMap<>();
    private Context mContext;
    private CampaignManager mCampaignManager;

    public static UiiManager getInstance() {
        return mInstance;
    }

    public void init(Context context, CampaignManager campaignManager, SharedPrefHelper sharedPrefs) {
        mContext = context;
        mCampaignManager = campaignManager;
    }

    public boolean showFloat(Activity activity, String unitId) {
        String path = mCampaignManager.getPath(unitId);
        if (path == null) {
            Logger.e(TAG, "Unknown unit " + unitId);
            return false;
        }
        // Replacing any earlier view keeps one float per unit. Showing a, b and then a again
        // leaves two views.
        removeFloat(unitId);
        ImageView view = new ImageView(activity);
        view.setTag(unitId);
        view.setImageBitmap(BitmapFactory.decodeFile(path));
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
        mFloats.put(unitId, view);
        return true;
    }

    public void removeFloat(String unitId) {
        // Removing the view from the map first makes a second call for the same unit a no-op.
        ImageView view = mFloats.remove(unitId);
        if (view != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public void removeAllFloat() {
        // Copies the keys first, because removeFloat changes the map and would break a live
        // iteration.
        for (String unitId : mFloats.keySet().toArray(new String[0])) {
            removeFloat(unitId);
        }
    }

    public boolean showUii(String unitId) {
        JSONObject unit = mCampaignManager.getUnit(unitId);
        if (unit == null) {
            Logger.e(TAG, "Unknown unit " + unitId);
            return false;
        }
        // NEW_TASK lets startActivity work even when the context given to init is not an Activity.
        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(unit.optString("click")))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return true;
    }
}
