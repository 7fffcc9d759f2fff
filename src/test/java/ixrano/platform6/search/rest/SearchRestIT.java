/*
 * Checks the search history REST resources. Each keyword save answers retCode 200 with a
 * 32-character id. findRelateSelect returns the saved keywords that match a prefix, most often
 * saved first, and findHotWord returns one to five words.
 */
package ixrano.platform6.search.rest;

import static ixrano.platform6.Http.get;
import static ixrano.platform6.Http.json;
import static ixrano.platform6.Http.postJson;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ixrano.platform6.commons.utils.ComUtil;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;

/**
 * The search history resources of SearchRest over HTTP.
 */
public class SearchRestIT {
    static final String REST = "/rest/rest/api/platform6/search";

    @Test
    public void savedKeyWordsGiveHotAndRelatedWords() throws Exception {
        // Ten characters of a fresh id form a prefix that only this run's keywords share.
        String word = ComUtil.getId().substring(0, 10);
        // y is saved twice and x once, so y must come before x in the related list.
        for (String keyWords : new String[] {word + "x", word + "y", word + "y"}) {
            JsonNode saved = json(postJson(REST + "/save", "{\"keyWords\":\"" + keyWords + "\"}"));
            assertEquals("200", saved.get("retCode").asText());
            assertEquals(32, saved.get("responseBody").asText().length());
        }
        JsonNode related = json(postJson(REST + "/findRelateSelect", word)).get("responseBody");
        assertEquals(word + "y", related.get(0).asText());
        assertEquals(word + "x", related.get(1).asText());
        // Text that matches nothing gives an empty list, not an error.
        assertEquals(0, json(postJson(REST + "/findRelateSelect", "no such words")).get("responseBody").size());
        JsonNode hot = json(get(REST + "/findHotWord")).get("responseBody");
        // Hot words are drawn from all history in the database, so only the size bound is checked.
        assertTrue(hot.size() > 0 && hot.size() <= 5);
    }
}
