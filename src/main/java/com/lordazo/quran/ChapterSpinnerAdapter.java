/*
 * Lets the chapter spinner show a short row for the closed spinner and a longer row for the
 * dropdown, from one array of Chapter models. Both rows reuse a recycled view when given one.
 */
package com.lordazo.quran;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordazo.quran.models.Chapter;

/**
 * The chapter spinner's rows: position n is chapter n + 1, shown as its number and names.
 */
public class ChapterSpinnerAdapter extends BaseAdapter {

    private Context context;
    /**
     * The order sets the numbering, so the array must run from chapter 1 upward.
     */
    private Chapter[] chapter;

    public ChapterSpinnerAdapter(Context context, Chapter[] chapter) {
        this.context = context;
        this.chapter = chapter;
    }

    @Override
    public int getCount() {
        return chapter.length;
    }

    @Override
    public Object getItem(int position) {
        return chapter[position];
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id is always one less than the chapter number.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) inflate(R.layout.chapter_spinner_item, convertView, parent);
        // Position 0 shows "1. " followed by the first chapter's transliterated name.
        textView.setText((position + 1) + ". " + chapter[position].getNameTransliteration());
        return textView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) inflate(R.layout.chapter_spinner_dropdown_item, convertView, parent);
        // The dropdown row adds the English name in parentheses and then the Arabic name.
        textView.setText((position + 1) + ". " + chapter[position].getNameTransliteration() + "  ("
                + chapter[position].getNameEnglish() + ")  " + chapter[position].getNameArabic());
        return textView;
    }

    /**
     * A recycled view is reused as it is, so both layouts' roots must be TextViews.
     */
    private View inflate(int layout, View convertView, ViewGroup parent) {
        return convertView != null ? convertView
                : LayoutInflater.from(context).inflate(layout, parent, false);
    }
}
