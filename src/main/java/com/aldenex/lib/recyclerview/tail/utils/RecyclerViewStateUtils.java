/*
 * Sets and reads the state of a LoadingFooter at the end of a RecyclerView whose adapter is a
 * RecyclerViewTailAdapter. The Activity-taking variants post the change to the UI thread and add a
 * new footer when the adapter has none. The RecyclerView-only variants run on the caller's thread
 * and only update a footer that already exists. Each named helper fixes one State and forwards to
 * one of these two paths.
 */
package com.aldenex.lib.recyclerview.tail.utils;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aldenex.lib.recyclerview.tail.RecyclerViewTailAdapter;
import com.aldenex.lib.recyclerview.tail.weight.LoadingFooter;
import com.aldenex.lib.recyclerview.tail.weight.LoadingFooter.State;

/**
 * recyclerview 尾
 */
public class RecyclerViewStateUtils {

    public static void setFooterViewState(final Activity instance, final RecyclerView recyclerView, final int goneHeight, final State state, final View.OnClickListener
            errorListener) {
        // Skips the update entirely once the Activity is finishing or the view is absent, so
        // nothing is posted.
        if (instance == null || instance.isFinishing() || recyclerView == null) {
            return;
        }
        // runOnUiThread runs the block at once when already on the UI thread, otherwise it queues
        // it, so adapter and view changes happen on that thread.
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RecyclerView.Adapter outerAdapter = recyclerView.getAdapter();
                if (outerAdapter != null && outerAdapter instanceof RecyclerViewTailAdapter) {
                    RecyclerViewTailAdapter headAndFooterAdapter = (RecyclerViewTailAdapter) outerAdapter;
                    if (headAndFooterAdapter.getFooterViewsCount() > 0) {
                        // The cast assumes the adapter's footer is a LoadingFooter; any other
                        // footer view would throw ClassCastException.
                        LoadingFooter footerView = (LoadingFooter) headAndFooterAdapter
                                .getFooterView();
                        footerView.setState(state);
                        // The listener is attached only for NetWorkError, so a listener set
                        // earlier stays on the view after a move to another state.
                        if (state == State.NetWorkError) {
                            footerView.setOnClickListener(errorListener);
                        }
                    } else {
                        // The first call with no footer creates one; later calls reuse it through
                        // the branch above.
                        LoadingFooter footerView = new LoadingFooter(instance);
                        footerView.setState(state);
                        if (state == LoadingFooter.State.NetWorkError) {
                            footerView.setOnClickListener(errorListener);
                        }
                        headAndFooterAdapter.addFooterView(footerView);
                    }
                }
            }
        });

    }

    /**
     * Reports Normal when the view, adapter or footer is absent, so a missing footer reads the
     * same as one in the Normal state.
     */
    public static State getFooterViewState(RecyclerView recyclerView) {
        State loadingFooter = LoadingFooter.State.Normal;
        if (recyclerView != null) {
            RecyclerView.Adapter outerAdapter = recyclerView.getAdapter();
            if (outerAdapter != null && outerAdapter instanceof RecyclerViewTailAdapter) {
                RecyclerViewTailAdapter headAndFooterAdapter = (RecyclerViewTailAdapter)
                        outerAdapter;
                if (headAndFooterAdapter.getFooterViewsCount() > 0) {
                    LoadingFooter footerView = (LoadingFooter) headAndFooterAdapter
                            .getFooterView();
                    loadingFooter = footerView.getState();
                }
            }
        }
        return loadingFooter;
    }

    /**
     * Unlike the Activity variant, this sets the listener for every state, so passing null clears
     * an earlier error listener. It does nothing if no footer has been added yet.
     */
    public static void setFooterViewState(RecyclerView recyclerView, State
            loadingFooterState, View.OnClickListener errorListener) {
        if (recyclerView != null) {
            RecyclerView.Adapter outerAdapter = recyclerView.getAdapter();
            if (outerAdapter != null && outerAdapter instanceof RecyclerViewTailAdapter) {
                RecyclerViewTailAdapter headAndFooterAdapter = (RecyclerViewTailAdapter)
                        outerAdapter;
                if (headAndFooterAdapter.getFooterViewsCount() > 0) {
                    LoadingFooter footerView = (LoadingFooter) headAndFooterAdapter
                            .getFooterView();
                    footerView.setOnClickListener(errorListener);
                    footerView.setState(loadingFooterState);
                }
            }
        }
    }

    public static void setFooterViewState(RecyclerView recyclerView, State loadingFooterState) {
        setFooterViewState(recyclerView, loadingFooterState, null);
    }

    public static void canLoading(Activity instance, RecyclerView recyclerView) {
        setFooterViewState(instance, recyclerView, 0, LoadingFooter.State.Normal, null);
    }

    /**
     * The stay forms change an existing footer in place on the current thread and never add one.
     */
    public static void stayCanLoading(RecyclerView recyclerView) {
        setFooterViewState(recyclerView, LoadingFooter.State.Normal);
    }

    public static void endLoading(Activity instance, RecyclerView recyclerView) {
        setFooterViewState(instance, recyclerView, 0, LoadingFooter.State.TheEnd, null);
    }

    public static void stayEndLoading(RecyclerView recyclerView) {
        setFooterViewState(recyclerView, LoadingFooter.State.TheEnd);
    }

    /**
     * The listener is attached to the footer and handles taps while it shows the network-error
     * state.
     */
    public static void failLoading(Activity instance, RecyclerView recyclerView, int goneHeight,
                                   View.OnClickListener errorListener) {
        setFooterViewState(instance, recyclerView, goneHeight, LoadingFooter.State
                .NetWorkError, errorListener);
    }

    public static void failLoading(Activity instance, RecyclerView recyclerView, View
            .OnClickListener errorListener) {
        setFooterViewState(instance, recyclerView, 0, LoadingFooter.State.NetWorkError,
                errorListener);
    }

    public static void stayFailLoading(RecyclerView recyclerView, View.OnClickListener
            errorListener) {
        setFooterViewState(recyclerView, LoadingFooter.State.NetWorkError, errorListener);
    }

    /**
     * The Activity variant attaches errorListener only for NetWorkError, so with the Loading state
     * passed here the listener is not applied.
     */
    public static void setLoading(Activity instance, RecyclerView recyclerView, int goneHeight,
                                         View.OnClickListener errorListener) {
        setFooterViewState(instance, recyclerView, goneHeight, LoadingFooter.State.Loading,
                errorListener);
    }

    public static void setLoading(Activity instance, RecyclerView recyclerView) {
        setLoading(instance, recyclerView, 0, null);
    }
}
