package com.shizhefei.mvc;

/**
 * Stand-in for RequestHandle of the list helper library com.shizhefei.mvc (not served): a small
 * working replacement written from the app's calls. The handle of one running request.
 */
public interface RequestHandle {

    void cancel();
}
