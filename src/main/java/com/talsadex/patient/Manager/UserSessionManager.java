/*
 * Holds one expiry time in epoch milliseconds, zero until set, and compares it with the clock on
 * each check.
 */
package com.talsadex.patient.Manager;

/**
 * The patient's session, valid from the sign-in until it expires.
 */
public class UserSessionManager {

    private static final UserSessionManager sharedUserSessionManager = new UserSessionManager();
    private long sessionExpiry;

    public static UserSessionManager getSharedUserSessionManager() {
        return sharedUserSessionManager;
    }

    /** For the sign-in, which is not part of this app. */
    public void setSessionExpiry(long sessionExpiry) {
        this.sessionExpiry = sessionExpiry;
    }

    public boolean isSessionValid() {
        // Strict comparison: an expiry equal to now already counts as expired, as does the unset
        // zero.
        return System.currentTimeMillis() < sessionExpiry;
    }
}
