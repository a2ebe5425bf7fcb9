/*
 * Holds the bookmark list and the bar's visibility flag, and refuses a second bookmark for the
 * same chapter and verse.
 */
package com.lordazo.quran;

import com.lordazo.quran.models.Bookmark;

import java.util.ArrayList;
import java.util.List;

/**
 * The bookmarks and whether their bar shows. Gson writes and reads the whole object in the shared
 * preferences.
 */
public class Bookmarks {
    public boolean isEnabled;
    public List<Bookmark> bookmarkList = new ArrayList<>();

    /**
     * Returns false, and adds nothing, when that chapter and verse is bookmarked already.
     */
    public boolean addBookmark(Bookmark bookmark) {
        // Compares only chapter and verse, so two bookmarks that differ in any other field still
        // count as one.
        for (Bookmark b : bookmarkList) {
            if (b.chapter == bookmark.chapter && b.verse == bookmark.verse) {
                return false;
            }
        }
        bookmarkList.add(bookmark);
        return true;
    }

    /**
     * The index is the list index, one less than the bar's adapter position.
     */
    public void deleteBookmark(int index) {
        bookmarkList.remove(index);
    }

    public void deleteAll() {
        bookmarkList.clear();
    }
}
