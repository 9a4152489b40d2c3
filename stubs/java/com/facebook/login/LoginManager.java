package com.facebook.login;

/**
 * Stand-in for the Facebook SDK's LoginManager, which can't be had here: no Facebook session is
 * held, so logging out has nothing to end.
 */
public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * Clears no login token, unlike the SDK.
     */
    public void logOut() {
    }
}
