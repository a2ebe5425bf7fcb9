package com.lordazo.quran;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

// PLACEHOLDER: replaced by the bookmarks issue.
public class BookmarksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public BookmarksAdapter(Context context, MainActivity activity, Bookmarks bookmarks) { }
    public void setData(Bookmarks bookmarks) { }
    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) { return new RecyclerView.ViewHolder(new View(parent.getContext())) { }; }
    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
    @Override public int getItemCount() { return 0; }
}
