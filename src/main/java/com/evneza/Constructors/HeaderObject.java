package com.evneza.Constructors;

public class HeaderObject {
public String headTitle;
public int headCount;
    /**
     * The int argument named custom becomes headCount; the title comes first.
     */
    public HeaderObject(String htitle, int custom) {
        this.headCount=custom;
        this.headTitle=htitle;
    }
}
