/*
 * Turns the picked textbooks and a query into parameters for the search server and sends them
 * through a Retrofit interface. The network call runs on a new thread, and each page of hits is
 * appended to the adapter's SearchResults on the main thread. newSearch sets the shared query map
 * and clears the old results, and anotherSearch reuses that map with a larger skip. askServer
 * keeps at most one request alive by unsubscribing the previous one. A failed request or an
 * unreadable answer ends in a snackbar whose text depends on whether a network is available.
 */
package com.lordazo.quran;

import android.content.Context;
import android.support.design.widget.Snackbar;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lordazo.quran.models.SearchResults;
import com.lordazo.quran.models.Textbook;
import com.lordazo.quran.retrofit_for_search.SearchInterface;
import com.lordazo.quran.utilities.MessageUtils;
import com.lordazo.quran.utilities.NetworkUtils;

import org.json.JSONException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Asks the search server for the textbooks picked for search, a page at a time, and hands the
 * hits to the search items adapter.
 */
public class Search {

    /**
     * Hits asked for at once; anotherSearch asks for the next page.
     */
    private static final int PAGE_SIZE = 20;

    private Context context;
    private MainActivity activity;
    private SearchItemsAdapter searchItemsAdapter;
    /**
     * Indexed like the textbookSearchStates passed to newSearch.
     */
    private Textbook[] textbook;
    private Tracker tracker;
    /**
     * The request running, if any; it is unsubscribed once its answer or error is handled.
     */
    Subscription searchSubscription;
    private SearchInterface searchInterface;
    /**
     * The query of the last new search; anotherSearch repeats it with a larger $skip.
     */
    private Map<String, String> queries;

    public Search(Context context, MainActivity activity, Subscription searchSubscription,
                  SearchItemsAdapter searchItemsAdapter, Textbook[] textbook, Tracker tracker) {
        this.context = context;
        this.activity = activity;
        this.searchSubscription = searchSubscription;
        this.searchItemsAdapter = searchItemsAdapter;
        this.textbook = textbook;
        this.tracker = tracker;
        // The RxJava call adapter makes the interface return Observables, which askServer
        // subscribes to.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://search.reader-texts.example")
                .client(new OkHttpClient())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        searchInterface = retrofit.create(SearchInterface.class);
    }

    /**
     * The picked textbooks share one language (SearchTextbookSelector keeps it so), so the text
     * field of the first picked one is searched in all of them.
     */
    public void newSearch(String query, boolean[] textbookSearchStates) {
        String textFieldName = "";
        String filter = "";
        for (int i = 0; i < textbookSearchStates.length; i++) {
            if (textbookSearchStates[i]) {
                String translationCode = textbook[i].getTranslationCode();
                // An empty filter means this is the first picked textbook, which alone sets the
                // searched field.
                if (filter.equals("")) {
                    // The field naming rule of models.SearchResults.
                    textFieldName = "text_" + textbook[i].getLanguageCode();
                    if (translationCode.equals("zh-jian")) {
                        textFieldName = "text_zh_Hans";
                    } else if (translationCode.equals("zh-majian")) {
                        textFieldName = "text_zh_Hant";
                    }
                } else {
                    filter = filter + " or ";
                }
                // Two picked textbooks give "translationCode eq '<first>' or translationCode eq
                // '<second>'".
                filter = filter + "translationCode eq '" + translationCode + "'";
            }
        }
        // A fresh map, so nothing from an earlier search carries over.
        queries = new HashMap<>();
        queries.put("search", query);
        queries.put("searchFields", textFieldName);
        queries.put("$filter", filter);
        // Asks the server to include the total number of hits.
        queries.put("$count", "true");
        queries.put("$top", String.valueOf(PAGE_SIZE));
        // Hits are highlighted in the same field, wrapped in <b> tags.
        queries.put("highlight", textFieldName);
        queries.put("highlightPreTag", "<b>");
        queries.put("highlightPostTag", "</b>");

        // Old results are cleared before asking, so pages of different queries never mix.
        searchItemsAdapter.searchResults = new SearchResults();
        searchItemsAdapter.notifyDataSetChanged();
        askServer(0);

        //Google Analytics
        tracker.send(new HitBuilders.EventBuilder().setCategory("Search")
                .setAction(filter).setLabel(query).build());
    }

    public void anotherSearch() {
        if (queries != null) {
            // The skip is the number of hits already held, so after a first page of 20 the next
            // request starts at the 21st.
            askServer(searchItemsAdapter.searchResults.searchItems.size());
        }
    }

    /**
     * An earlier request still running is dropped, so its answer never mixes with this one.
     */
    private void askServer(int skip) {
        // Written into the shared map, which the next anotherSearch overwrites.
        queries.put("$skip", String.valueOf(skip));
        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
        }
        searchSubscription = searchInterface.searchAzure(queries)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * One observer serves every request, so each answer is appended to whatever SearchResults the
     * adapter holds at that moment.
     */
    private Observer<ResponseBody> observer = new Observer<ResponseBody>() {
        @Override
        public void onCompleted() {
        }
        @Override
        public void onError(Throwable e) {
            errorWhileSearching();
        }
        @Override
        public void onNext(ResponseBody response) {
            try {
                // string reads the whole body; an unreadable body gives an IOException and
                // malformed JSON a JSONException.
                searchItemsAdapter.searchResults.addSearchItems(response.string());
            } catch (IOException | JSONException e) {
                errorWhileSearching();
            }
            // The list refreshes even after an error, showing whatever was added.
            searchItemsAdapter.notifyDataSetChanged();
        }
    };

    private void errorWhileSearching() {
        String errorMessage;
        // The text depends on whether any network is available at the moment of the failure.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            errorMessage = context.getString(R.string.please_connect_to_internet);
        } else {
            errorMessage = context.getString(R.string.error_while_searching);
        }
        MessageUtils.basicSnackBar(activity, context, errorMessage, Snackbar.LENGTH_LONG);
    }
}
