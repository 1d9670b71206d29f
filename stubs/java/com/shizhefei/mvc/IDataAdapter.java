package com.shizhefei.mvc;

/**
 * Stand-in for IDataAdapter of the list helper library com.shizhefei.mvc (not served): a small
 * working replacement written from the app's calls. The list adapter fed by MVCHelper.
 */
public interface IDataAdapter<DATA> {

    /**
     * isRefresh true: data replaces the rows; false: data is the next page.
     */
    void notifyDataChanged(DATA data, boolean isRefresh);

    DATA getData();

    boolean isEmpty();
}
