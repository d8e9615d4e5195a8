package com.sromku.simple.fb.listeners;

/** Stand-in for Simple Facebook's logout listener. */
public interface OnLogoutListener extends OnThinkingListener {
    void onLogout();
}
