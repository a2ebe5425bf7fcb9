package com.lordazo.quran;

import android.content.Context;

import com.google.android.gms.analytics.Tracker;
import com.lordazo.quran.models.Textbook;

import rx.Subscription;

// PLACEHOLDER: replaced by the search issue.
public class Search {
    public Search(Context context, MainActivity activity, Subscription searchSubscription,
                  SearchItemsAdapter searchItemsAdapter, Textbook[] textbook, Tracker tracker) { }
    public void newSearch(String query, boolean[] textbookSearchStates) { }
    public void anotherSearch() { }
}
