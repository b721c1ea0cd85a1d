/*
 * Keeps one token and key pair in static fields shared by every caller, plus at most one
 * registered EventDispatcher, which register replaces. setSession stores both values and, if a
 * dispatcher is registered, notifies it before returning; a dispatcher registered after that call
 * is not told of it.
 */
package com.chinaums.pppay.app;

/**
 * Holds the current session and tells the registered dispatcher when one completes.
 */
public final class SessionManager {

    private static final SessionManager INSTANCE = new SessionManager();

    private static String sessionToken;

    private static String sessionKey;

    private EventDispatcher dispatcher;

    public interface SessionListener {
        void onComplete();
    }

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public static String getSessionToken() {
        return sessionToken;
    }

    public static String getSessionKey() {
        return sessionKey;
    }

    public synchronized void register(EventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public synchronized void unregister() {
        dispatcher = null;
    }

    public synchronized void setSession(String sessionToken, String sessionKey) {
        SessionManager.sessionToken = sessionToken;
        SessionManager.sessionKey = sessionKey;
        // The listener runs while this monitor is held, so no other setSession can rewrite the
        // pair while it reads.
        if (dispatcher != null) {
            dispatcher.dispatch();
        }
    }
}
