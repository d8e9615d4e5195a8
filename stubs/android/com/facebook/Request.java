package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Facebook SDK's Graph Request: nothing is sent (no Facebook, no network); an
 * executed request reaches its callback on the main thread with a Response that has no error.
 */
public class Request {
    private static Request lastExecuted;

    private final String graphPath;
    private final Bundle parameters;
    private final Callback callback;

    public interface Callback {
        void onCompleted(Response response);
    }

    /**
     * The session and HTTP method are accepted but not kept in this stub, unlike the SDK, whose
     * request sends with them.
     */
    public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.callback = callback;
    }

    public String getGraphPath() {
        return graphPath;
    }

    public Bundle getParameters() {
        return parameters;
    }

    public void executeAsync() {
        lastExecuted = this;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCompleted(new Response());
                }
            }
        });
    }

    // Read-back for callers of the stand-in (not part of the real API).

    /** The request executed last, or null. */
    public static Request lastExecuted() {
        return lastExecuted;
    }
}
