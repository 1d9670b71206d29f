package com.bigkoo.convenientbanner;

/**
 * Stand-in for the ConvenientBanner library: a small working replacement written from the app's calls.
 * Makes one holder per banner page.
 */
public interface CBViewHolderCreator<Holder> {

    Holder createHolder();
}
