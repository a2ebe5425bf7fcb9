/*
 * Binds the search hits held in searchResults into a RecyclerView. While fewer hits are held than
 * searchResults.totalCount, one extra row is added at the end. getItemCount and getItemViewType
 * together set the layout: positions below searchItems.size() are hits, and the single position
 * after them is the more row. A tap on a hit passes its language, translation, direction, chapter
 * and verse to the activity, and a tap on the more row calls activity.anotherSearch. A long press
 * toggles a hit's isSelected flag, and each hit's isSelected flag drives both its row background
 * and whether the sharing menu is visible.
 */
package com.lordazo.quran;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordazo.quran.models.SearchItem;
import com.lordazo.quran.models.SearchResults;

import java.util.Locale;

/**
 * Shows one row per search hit and, while the server holds more hits than are shown, a last row
 * that asks for the next page.
 */
public class SearchItemsAdapter extends RecyclerView.Adapter<SearchItemsAdapter.SearchItemViewHolder> {

    /**
     * View types that getItemViewType returns and onCreateViewHolder uses to pick between the hit
     * layout and the more layout.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_MORE = 1;

    /**
     * Filled by Search; Share reads the selected items from it.
     */
    SearchResults searchResults = new SearchResults();
    private Context context;
    private MainActivity activity;
    private LinearLayout searchVerseSharingMenu;

    public SearchItemsAdapter(Context context, MainActivity activity, LinearLayout searchVerseSharingMenu) {
        this.context = context;
        this.activity = activity;
        this.searchVerseSharingMenu = searchVerseSharingMenu;
    }

    public void clearAllSelections() {
        setAllSelections(false);
    }

    public void selectAll() {
        setAllSelections(true);
    }

    private void setAllSelections(boolean isSelected) {
        for (SearchItem searchItem : searchResults.searchItems) {
            searchItem.isSelected = isSelected;
        }
        // The menu shows only when selecting and there is at least one hit, so selecting all of an
        // empty list leaves it hidden.
        searchVerseSharingMenu.setVisibility(isSelected && !searchResults.searchItems.isEmpty() ? View.VISIBLE : View.GONE);
        // A full rebind is needed because every row's background may have changed.
        notifyDataSetChanged();
    }

    @Override
    public SearchItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than TYPE_ITEM gets the more layout.
        int layout = viewType == TYPE_ITEM ? R.layout.search_item_layout : R.layout.search_more_layout;
        return new SearchItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(SearchItemViewHolder holder, int position) {
        // The more row shows fixed content; binding it would also index one past the end of
        // searchItems.
        if (getItemViewType(position) == TYPE_MORE) {
            return;
        }
        SearchItem searchItem = searchResults.searchItems.get(position);
        // Only the exact string "rtl" aligns right; any other direction aligns left, and direction
        // must not be null.
        int gravity = searchItem.direction.equals("rtl") ? Gravity.RIGHT : Gravity.LEFT;
        holder.text.setText(fromHtml(searchItem.formattedText));
        holder.text.setGravity(gravity);
        // Locale.US keeps the digits Western, so chapter 2 verse 255 shows as "2:255".
        holder.reference.setText(String.format(Locale.US, "%d:%d", searchItem.chapterNumber, searchItem.verseNumber));
        holder.translationName.setText(searchItem.translationName);
        // The background shows the selection state that onLongClick and setAllSelections change.
        holder.itemView.setBackgroundColor(ContextCompat.getColor(context,
                searchItem.isSelected ? R.color.colorSearchItemSelected : R.color.colorDrawer));
    }

    @Override
    public int getItemCount() {
        // Example: 20 hits held out of a totalCount of 57 gives 21 rows, the last one being the
        // more row. Once all 57 are held, or totalCount is 0, the count is just the hits.
        int size = searchResults.searchItems.size();
        return size < searchResults.totalCount ? size + 1 : size;
    }

    @Override
    public int getItemViewType(int position) {
        // Given getItemCount, the only position that can reach TYPE_MORE is the one equal to size.
        return position < searchResults.searchItems.size() ? TYPE_ITEM : TYPE_MORE;
    }

    public class SearchItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public TextView text;
        public TextView reference;
        public TextView translationName;

        public SearchItemViewHolder(View view) {
            super(view);
            // The same holder serves both view types, so both listeners are set here and each
            // handler checks the type.
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
            // onBindViewHolder never touches these three fields for the more row.
            text = view.findViewById(R.id.search_item_text);
            reference = view.findViewById(R.id.search_item_reference);
            translationName = view.findViewById(R.id.search_item_translation_name);
        }

        @Override
        public void onClick(View view) {
            // NO_POSITION comes back while the row is being removed or the data has changed
            // without a new layout; indexing then could hit a stale entry.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            if (getItemViewType() == TYPE_MORE) {
                // The holder's own type is checked rather than the position, so the more row is
                // told apart from a hit without reading searchItems.
                activity.anotherSearch();
            } else {
                SearchItem searchItem = searchResults.searchItems.get(position);
                activity.searchItemClicked(searchItem.languageCode, searchItem.translationCode,
                        searchItem.direction, searchItem.chapterNumber, searchItem.verseNumber);
            }
        }

        /**
         * Toggles the hit's selection; the menu shows while any hit is selected.
         */
        @Override
        public boolean onLongClick(View view) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION || getItemViewType() == TYPE_MORE) {
                // True is returned even when nothing is done, so the long press is consumed and
                // onClick does not also fire.
                return true;
            }
            SearchItem searchItem = searchResults.searchItems.get(position);
            searchItem.isSelected = !searchItem.isSelected;
            // Only this row is rebound, which redraws its background.
            notifyItemChanged(position);
            // All hits are scanned each time rather than a counter being kept, so the visibility
            // stays right after selectAll, clearAllSelections and single toggles alike.
            boolean anySelected = false;
            for (SearchItem item : searchResults.searchItems) {
                anySelected |= item.isSelected;
            }
            searchVerseSharingMenu.setVisibility(anySelected ? View.VISIBLE : View.GONE);
            return true;
        }
    }

    /**
     * Html.fromHtml(String) is deprecated from API 24 (N); FROM_HTML_MODE_LEGACY keeps the same
     * rendering there, and older devices take the one-argument form.
     */
    private Spanned fromHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(html);
        }
    }
}
