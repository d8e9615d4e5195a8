package com.sromku.simple.fb.listeners;

import com.sromku.simple.fb.Permission;

/** Stand-in for Simple Facebook's login listener. */
public interface OnLoginListener extends OnThinkingListener {
    void onLogin();

    void onNotAcceptingPermissions(Permission.Type type);
}
