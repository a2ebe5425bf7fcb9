/*
 * Feeds the bookmarks bar from the Bookmarks object that MainActivity owns. Taps and long presses
 * are turned back into bookmark indexes and passed to MainActivity, which opens the bookmark or
 * shows the title or item menu.
 */
package com.lordazo.quran;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordazo.quran.models.Bookmark;

/**
 * The bookmarks bar: the bar's title at adapter position 0, then one chapter:verse item per
 * bookmark. Bookmark index i sits at adapter position i + 1.
 */
public class BookmarksAdapter extends RecyclerView.Adapter<BookmarksAdapter.BookmarkViewHolder> {

    private Context context;
    /**
     * Receives every tap and long press, already converted to bookmark indexes.
     */
    private MainActivity activity;
    private Bookmarks bookmarks;

    public BookmarksAdapter(Context context, MainActivity activity, Bookmarks bookmarks) {
        this.context = context;
        this.activity = activity;
        this.bookmarks = bookmarks;
    }

    /**
     * MainActivity replaces its Bookmarks object when it reads the preferences, so the adapter is
     * handed the current one before each refresh.
     */
    public void setData(Bookmarks bookmarks) {
        this.bookmarks = bookmarks;
    }

    @Override
    public BookmarkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.bookmark_layout, parent, false);
        return new BookmarkViewHolder(v);
    }

    @Override
    public void onBindViewHolder(BookmarkViewHolder holder, int position) {
        // Holders are recycled between the title and the items, so both branches set the style.
        if (position == 0) {
            holder.text.setText(context.getString(R.string.bookmarks));
            holder.text.setTypeface(null, Typeface.BOLD);
        } else {
            // Position 3, for example, shows bookmark index 2.
            Bookmark bookmark = bookmarks.bookmarkList.get(position - 1);
            holder.text.setText(bookmark.chapter + ":" + bookmark.verse);
            holder.text.setTypeface(null, Typeface.NORMAL);
        }
    }

    @Override
    public int getItemCount() {
        // The +1 accounts for the title.
        return bookmarks.bookmarkList.size() + 1;
    }

    public class BookmarkViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public TextView text;

        public BookmarkViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
            // The layout's root must be a TextView, since the whole view is cast to one.
            text = (TextView) view;
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives -1 for a holder no longer bound, which the test below
            // excludes along with the title.
            int position = getAdapterPosition();

            // The title and positions no longer in the adapter do nothing on a tap
            if (position > 0) {
                activity.bookmarkClicked(position - 1);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            int position = getAdapterPosition();

            // The test for more than 0 also excludes -1, so an unbound holder's long press opens
            // no menu.
            if (position == 0) {
                activity.showBookmarkTitleMenu();
            } else if (position > 0) {
                activity.showBookmarkItemMenu(position - 1);
            }
            // Returning true consumes the long press, so onClick does not also fire.
            return true;
        }
    }
}
