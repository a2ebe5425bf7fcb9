/*
 * STAND-IN, not the real server: the search server's part. GET /indexes/multilingual/docs/ with
 * the query that the app's Search sends (search, searchFields, $filter on translationCode, $count,
 * $top, $skip, highlight and its tags) does a real word search over the data folder's
 * text/<code>/NNN.txt files of the filtered translations, one document per verse, and answers the
 * JSON that models.SearchResults reads. A document's translationName, languageCode and direction
 * come from src/main/assets/textbooks.json (the working directory is the repo root).
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class SearchHandler implements HttpHandler {

    private static final Pattern WORD = Pattern.compile("[\\p{L}\\p{M}\\p{N}]+");
    private static final Pattern FILTER_CODE = Pattern.compile("translationCode eq '([^']*)'");

    private final StandInServer server;

    SearchHandler(StandInServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().equals("/indexes/multilingual/docs/")) {
            StandInServer.send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] nameValue = pair.split("=", 2);
            query.put(URLDecoder.decode(nameValue[0], "UTF-8"),
                    nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "");
        }
        Set<String> words = new HashSet<>();
        // Search words are taken as runs of letters, marks and digits matched case-insensitively,
        // so quotes, +, -, | and * are dropped rather than read as operators the way the search
        // service's simple query syntax reads them.
        Matcher wordMatcher = WORD.matcher(query.getOrDefault("search", ""));
        while (wordMatcher.find()) {
            words.add(wordMatcher.group().toLowerCase(Locale.ROOT));
        }
        List<String> searchFields = query.containsKey("searchFields")
                ? Arrays.asList(query.get("searchFields").split(",")) : null;
        List<String> highlightFields = Arrays.asList(query.getOrDefault("highlight", "").split(","));
        String preTag = query.getOrDefault("highlightPreTag", "<em>");
        String postTag = query.getOrDefault("highlightPostTag", "</em>");

        Map<String, JsonObject> textbooks = new HashMap<>();
        try (Reader reader = Files.newBufferedReader(new File("src/main/assets/textbooks.json").toPath())) {
            for (JsonElement textbook : new Gson().fromJson(reader, JsonArray.class)) {
                textbooks.put(textbook.getAsJsonObject().get("translationCode").getAsString(), textbook.getAsJsonObject());
            }
        }

        // Hits chapter by chapter, and within a chapter translation by translation.
        List<JsonObject> hits = new ArrayList<>();
        // Only the translationCode eq clauses of $filter are read, and any other clause is
        // ignored; with none, the code list stays empty and no hits come back, whereas the search
        // service applies the whole filter and, without one, searches every document.
        Matcher codeMatcher = FILTER_CODE.matcher(query.getOrDefault("$filter", ""));
        List<String> codes = new ArrayList<>();
        while (codeMatcher.find()) {
            codes.add(codeMatcher.group(1));
        }
        for (int chapter = 1; chapter <= 114; chapter++) {
            for (String code : codes) {
                JsonObject textbook = textbooks.get(code);
                File file = new File(server.getDataFolder(), String.format(Locale.US, "text/%s/%03d.txt", code, chapter));
                if (textbook == null || !file.isFile()) {
                    continue;
                }
                String languageCode = textbook.get("languageCode").getAsString();
                String field = code.equals("zh-jian") ? "text_zh_Hans"
                        : code.equals("zh-majian") ? "text_zh_Hant" : "text_" + languageCode;
                if (searchFields != null && !searchFields.contains(field)) {
                    continue;
                }
                List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
                // Outside chapters 1 and 9 line 0 is the unnumbered opening row, not a verse.
                int firstLine = (chapter == 1 || chapter == 9) ? 0 : 1;
                for (int line = firstLine; line < lines.size(); line++) {
                    String text = lines.get(line);
                    StringBuilder highlighted = new StringBuilder();
                    boolean found = false;
                    int end = 0;
                    Matcher m = WORD.matcher(text);
                    while (m.find()) {
                        if (words.contains(m.group().toLowerCase(Locale.ROOT))) {
                            highlighted.append(text, end, m.start()).append(preTag).append(m.group()).append(postTag);
                            end = m.end();
                            found = true;
                        }
                    }
                    if (!found) {
                        continue;
                    }
                    highlighted.append(text.substring(end));
                    // Hits carry no @search.score and stay in chapter order, rather than being
                    // ranked by relevance as the search service ranks them for a search query.
                    JsonObject hit = new JsonObject();
                    hit.addProperty("languageCode", languageCode);
                    hit.addProperty("chapterNumber", chapter);
                    hit.addProperty("verseNumber", line + 1 - firstLine);
                    hit.addProperty("translationName", textbook.get("translationName").getAsString());
                    hit.addProperty("direction", textbook.get("direction").getAsString());
                    hit.addProperty("translationCode", code);
                    hit.addProperty(field, text);
                    JsonObject highlights = new JsonObject();
                    if (highlightFields.contains(field)) {
                        JsonArray snippets = new JsonArray();
                        snippets.add(highlighted.toString());
                        highlights.add(field, snippets);
                    }
                    hit.add("@search.highlights", highlights);
                    hits.add(hit);
                }
            }
        }

        int skip = Integer.parseInt(query.getOrDefault("$skip", "0"));
        int top = Integer.parseInt(query.getOrDefault("$top", "50"));
        JsonObject answer = new JsonObject();
        if (query.getOrDefault("$count", "false").equals("true")) {
            answer.addProperty("@odata.count", hits.size());
        }
        JsonArray value = new JsonArray();
        for (int i = skip; i < Math.min(hits.size(), skip + top); i++) {
            value.add(hits.get(i));
        }
        answer.add("value", value);
        StandInServer.send(exchange, 200, "application/json; charset=utf-8",
                answer.toString().getBytes(StandardCharsets.UTF_8));
    }
}
