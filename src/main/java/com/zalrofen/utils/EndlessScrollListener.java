package com.zalrofen.utils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page whenever the list is scrolled near its end. The caller keeps its own flag
 * of whether a page may be asked for now, so a page that failed can be asked for again; an empty
 * list waits for its first page.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    private static final int VISIBLE_THRESHOLD = 5;

    private final LinearLayoutManager layoutManager;
    private int page = 0;
    private int previousTotal = 0;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        if (totalItemCount < previousTotal) {
            // The list was reloaded: its pages count from the start again.
            page = 0;
        }
        previousTotal = totalItemCount;
        if (totalItemCount > 0 && layoutManager.findLastVisibleItemPosition() + VISIBLE_THRESHOLD >= totalItemCount) {
            page++;
            onLoadMore(page, totalItemCount);
        }
    }

    public abstract void onLoadMore(int page, int totalItemsCount);
}
