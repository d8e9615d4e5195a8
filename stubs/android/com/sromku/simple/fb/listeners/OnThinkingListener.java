package com.sromku.simple.fb.listeners;

/** Stand-in for Simple Facebook's base listener: the error and progress callbacks. */
public interface OnThinkingListener {
    void onException(Throwable throwable);

    void onFail(String reason);

    void onThinking();
}
