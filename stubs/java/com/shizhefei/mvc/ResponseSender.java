package com.shizhefei.mvc;

/**
 * Stand-in for ResponseSender of the list helper library com.shizhefei.mvc (not served): a small
 * working replacement written from the app's calls. A data source hands its answer back here.
 */
public interface ResponseSender<DATA> {

    void sendData(DATA data);

    void sendError(Exception exception);
}
