package com.facebook;

/** Stand-in for the Facebook SDK's Response: the answer to a Request made here, which never fails. */
public class Response {
    /** There is no Facebook to refuse a request, so there is never an error. */
    public Object getError() {
        return null;
    }
}
