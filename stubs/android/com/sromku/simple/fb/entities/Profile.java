package com.sromku.simple.fb.entities;

/** Stand-in for Simple Facebook's Profile: the id, name and username of the signed-in user. */
public class Profile {
    private final String id;
    private final String name;
    private final String username;

    public Profile(String id, String name, String username) {
        this.id = id;
        this.name = name;
        this.username = username;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUsername() {
        return username;
    }
}
