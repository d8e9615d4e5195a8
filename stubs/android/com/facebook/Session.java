package com.facebook;

/**
 * Stand-in for the Facebook SDK's Session: the local sign-in (see the SimpleFacebook stand-in) holds
 * no token, so the active session is a plain handle.
 */
public class Session {
    /**
     * Returns a new Session on every call in this stub and never null, unlike the SDK, which
     * returns its single active session or null.
     */
    public static Session getActiveSession() {
        return new Session();
    }
}
