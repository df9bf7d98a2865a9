/*
 * Carries the player's choice. CampaignManager sends isConsentGiven as consent.
 */
package com.greedygame.android.agent;

public class PrivacyOptions {
    /** The player's consent to personalised ads. */
    public boolean isConsentGiven;
}
