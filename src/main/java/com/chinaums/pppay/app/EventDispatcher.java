/*
 * Adapts a SessionListener to the dispatcher SessionManager calls: dispatch runs the listener's
 * onComplete on the caller's own thread.
 */
package com.chinaums.pppay.app;

public class EventDispatcher {

    private final SessionManager.SessionListener listener;

    public EventDispatcher(SessionManager.SessionListener listener) {
        this.listener = listener;
    }

    public void dispatch() {
        listener.onComplete();
    }
}
