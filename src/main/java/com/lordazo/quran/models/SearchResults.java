/*
 * Parses a JSON search response into SearchItem objects, storing the reported total and appending
 * one item for each entry of the value array. For each entry it picks the text field by language
 * and copies that text twice. It then rebuilds the formatted copy by wrapping in bold every word
 * that the highlights marked.
 */
package com.lordazo.quran.models;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResults {
    /**
     * Each addSearchItems call overwrites totalCount, while searchItems keeps growing across
     * calls.
     */
    public int totalCount;
    public List<SearchItem> searchItems = new ArrayList<>();

    /**
     * A missing key or a wrong type throws JSONException partway through, and items added before
     * the failing entry stay in the list.
     */
    public void addSearchItems(String jsonString) throws JSONException {
        JSONObject jo1 = new JSONObject(jsonString);
        totalCount = jo1.getInt("@odata.count");
        JSONArray jsonArray = jo1.getJSONArray("value");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jo2 = jsonArray.getJSONObject(i);
            SearchItem searchItem = new SearchItem();
            searchItem.isSelected = false;
            searchItem.languageCode = jo2.getString("languageCode");
            searchItem.verseNumber = jo2.getInt("verseNumber");
            searchItem.chapterNumber = jo2.getInt("chapterNumber");
            searchItem.translationName = jo2.getString("translationName");
            searchItem.direction = jo2.getString("direction");
            searchItem.translationCode = jo2.getString("translationCode");
            // The field name is text_ plus the language code, e.g. language code en gives text_en.
            // The two Chinese translation codes map to text_zh_Hans and text_zh_Hant instead.
            String textFieldName = "text_" + searchItem.languageCode;
            if(searchItem.translationCode.equals("zh-jian")){
                textFieldName = "text_zh_Hans";
            }else if(searchItem.translationCode.equals("zh-majian")){
                textFieldName = "text_zh_Hant";
            }
            searchItem.formattedText = jo2.getString(textFieldName);
            searchItem.unformattedText = jo2.getString(textFieldName);

            // A set is used so each highlighted word is wrapped only once. The lazy match turns
            // <b>a</b> x <b>b</b> into the two words a and b, not one span.
            Set<String> highlightedWords = new HashSet<>();
            JSONObject jo3 = jo2.getJSONObject("@search.highlights");
            JSONArray snippets = jo3.getJSONArray(textFieldName);
            for (int j = 0; j < snippets.length(); j++) {
                Pattern pattern = Pattern.compile("<b>(.+?)</b>");
                Matcher matcher = pattern.matcher(snippets.get(j).toString());
                while (matcher.find()) {
                    highlightedWords.add(matcher.group(1));
                }
            }
            for (String set : highlightedWords) {
                searchItem.formattedText = searchItem.formattedText.replace(set,"<b>" + set + "</b>");

            }
            searchItems.add(searchItem);
        }
    }

}
