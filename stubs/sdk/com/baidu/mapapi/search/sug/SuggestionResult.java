// Stand-in for the Baidu search SDK (com.baidu.mapapi.search.sug.SuggestionResult).
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class SuggestionResult extends SearchResult {

    public static class SuggestionInfo {
        public String key;
        public String city;
        public String district;
    }

    private final List<SuggestionInfo> suggestions = new ArrayList<SuggestionInfo>();

    /**
     * Nothing fills this list in this stub, so it stays empty; the Baidu SDK fills it with the
     * service's suggestions.
     */
    public List<SuggestionInfo> getAllSuggestions() {
        return suggestions;
    }
}
