package com.sromku.simple.fb;

/** Stand-in for Simple Facebook's Permission: the permission the app asks for and the permission types. */
public enum Permission {
    PUBLISH_ACTION;

    public enum Type {
        READ, PUBLISH
    }
}
