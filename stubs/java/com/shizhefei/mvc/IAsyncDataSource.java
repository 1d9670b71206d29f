package com.shizhefei.mvc;

/**
 * Stand-in for IAsyncDataSource of the list helper library com.shizhefei.mvc (not served): a small
 * working replacement written from the app's calls. A paged source whose answers arrive later
 * through the sender.
 */
public interface IAsyncDataSource<DATA> {

    RequestHandle refresh(ResponseSender<DATA> sender) throws Exception;

    RequestHandle loadMore(ResponseSender<DATA> sender) throws Exception;

    boolean hasMore();
}
