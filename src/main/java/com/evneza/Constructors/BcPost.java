/*
 * Pairs an id string with a timestamp string, both kept as given.
 */
package com.evneza.Constructors;

public class BcPost {
public String BcId;
public String timestamp;
    //Simple constructor
    public BcPost(String BcId, String timestamp) {
        this.BcId = BcId;
        this.timestamp = timestamp;
    }
}
