package com.greedygame.android.agent;

/** The player's privacy choices, sent with every campaign request. */
public class PrivacyOptions {
    /** The player's consent to personalised ads. */
    public boolean isConsentGiven;
}
