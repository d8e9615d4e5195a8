package com.evneza.Constructors;

public class HeaderObject {
public String headTitle;
public int headCount;
    /**
     * The count becomes headCount; the title comes first.
     */
    public HeaderObject(String title, int count) {
        this.headCount=count;
        this.headTitle=title;
    }
}
