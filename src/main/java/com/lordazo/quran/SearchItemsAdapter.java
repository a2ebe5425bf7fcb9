package com.lordazo.quran;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lordazo.quran.models.SearchResults;

// PLACEHOLDER: replaced by the search issue.
public class SearchItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    SearchResults searchResults = new SearchResults();
    public SearchItemsAdapter(Context context, MainActivity activity, LinearLayout searchVerseSharingMenu) { }
    public void clearAllSelections() { }
    public void selectAll() { }
    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) { return new RecyclerView.ViewHolder(new View(parent.getContext())) { }; }
    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
    @Override public int getItemCount() { return 0; }
}
