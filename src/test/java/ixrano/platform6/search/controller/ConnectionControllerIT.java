/*
 * Checks the connection management screens at two base paths, old and new, which work on the same
 * rows: a row added through the old screen is edited through the new one. The old screen takes a
 * connection as JSON in the field str, the new one in data. Both answer JSON with success and msg,
 * and both page lists filter by name. Each test names its connections with a fresh id, so the name
 * filter of list finds only that test's rows.
 */
package ixrano.platform6.search.controller;

import static ixrano.platform6.Http.get;
import static ixrano.platform6.Http.json;
import static ixrano.platform6.Http.post;
import static ixrano.platform6.Http.postJson;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ixrano.platform6.commons.utils.ComUtil;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;

/**
 * The connection screens, old (/search/connection) and new (/new/search/connection), over HTTP.
 */
public class ConnectionControllerIT {
    private static final String OLD = "/search/connection";
    private static final String NEW = "/new/search/connection";

    private static String connectionJson(String name) {
        // Every connection points at the same in-memory H2 as user sa with an empty password; only
        // the name differs.
        return "{\"connectionName\":\"" + name + "\",\"connectionUrl\":\"jdbc:h2:mem:it;DB_CLOSE_DELAY=-1\","
                + "\"connectionUsername\":\"sa\",\"connectionPassword\":\"\",\"connectionDriver\":\"org.h2.Driver\"}";
    }

    /** the rows of the paged list whose name contains the given text */
    private static JsonNode list(String base, String name, String rows) throws Exception {
        // Page 1 of the list; total counts all matches while rows holds at most the asked number.
        return json(post(base + "/list", "connectionName", name, "page", "1", "rows", rows));
    }

    @Test
    public void addEditListAndDelete() throws Exception {
        String name = "it-" + ComUtil.getId();
        assertTrue(json(post(OLD + "/add", "str", connectionJson(name + "a"))).get("success").asBoolean());
        post(OLD + "/add", "str", connectionJson(name + "b"));
        JsonNode page = list(OLD, name, "1");
        assertEquals(2, page.get("total").asInt());
        // With rows set to 1, the page holds one of the two matches.
        assertEquals(1, page.get("rows").size());
        assertTrue(post(OLD + "/listAll").contains(name + "b"));

        String id = list(OLD, name + "a", "10").get("rows").get(0).get("id").asText();
        // The edit replaces the name, so the c name matches once, and deleting that row leaves
        // only the b connection.
        post(OLD + "/edit", "id", id, "str", connectionJson(name + "c"));
        assertEquals(1, list(OLD, name + "c", "10").get("total").asInt());
        post(OLD + "/delete", "id", id);
        assertEquals(1, list(OLD, name, "10").get("total").asInt());
    }

    @Test
    public void newScreenAnswersConflictOnRepeatedName() throws Exception {
        String name = "it-" + ComUtil.getId();
        assertTrue(json(post(NEW + "/add", "data", connectionJson(name))).get("success").asBoolean());
        // Adding the same name again answers success false with msg "conflict" and leaves one row.
        JsonNode conflict = json(post(NEW + "/add", "data", connectionJson(name)));
        assertFalse(conflict.get("success").asBoolean());
        assertEquals("conflict", conflict.get("msg").asText());
        assertEquals(1, list(NEW, name, "10").get("total").asInt());
        assertTrue(post(NEW + "/listAll").contains(name));
    }

    @Test
    public void newScreenEditsAndDeletesSeveral() throws Exception {
        String name = "it-" + ComUtil.getId();
        post(NEW + "/add", "data", connectionJson(name + "a"));
        post(NEW + "/add", "data", connectionJson(name + "b"));
        JsonNode rows = list(NEW, name, "10").get("rows");
        String id = rows.get(0).get("id").asText();
        assertTrue(get(NEW + "/initEdit?id=" + id).contains(rows.get(0).get("connectionName").asText()));
        post(NEW + "/edit", "id", id, "data", connectionJson(name + "c"));
        assertEquals(1, list(NEW, name + "c", "10").get("total").asInt());

        // The new delete takes a JSON array of ids and removes both rows.
        postJson(NEW + "/delete", "[\"" + id + "\",\"" + rows.get(1).get("id").asText() + "\"]");
        assertEquals(0, list(NEW, name, "10").get("total").asInt());
    }

    @Test
    public void failedSavesAreReported() throws Exception {
        String name = "it-" + ComUtil.getId();
        // Three hundred extra characters make add and edit answer success false on both screens.
        String tooLong = name + "x".repeat(300);
        assertFalse(json(post(OLD + "/add", "str", connectionJson(tooLong))).get("success").asBoolean());
        post(OLD + "/add", "str", connectionJson(name));
        JsonNode conflict = json(post(OLD + "/add", "str", connectionJson(name)));
        assertFalse(conflict.get("success").asBoolean());
        assertEquals("conflict", conflict.get("msg").asText());
        String id = list(OLD, name, "10").get("rows").get(0).get("id").asText();
        assertFalse(json(post(OLD + "/edit", "id", id, "str", connectionJson(tooLong))).get("success").asBoolean());
        assertFalse(json(post(NEW + "/edit", "id", id, "data", connectionJson(tooLong))).get("success").asBoolean());
    }

    @Test
    public void listAuthGivesTheRolesOfTheUserService() throws Exception {
        for (String base : new String[] {OLD, NEW}) {
            JsonNode roles = json(post(base + "/listAuth"));
            assertEquals("role1", roles.get(0).get("id").asText());
            // Both screens answer the same three roles, with role1 first.
            assertEquals(3, roles.size());
        }
    }

    @Test
    public void screensOpen() throws Exception {
        // Both index pages render a form.
        assertTrue(get(OLD + "/index").contains("<form"));
        assertTrue(get(NEW + "/index").contains("<form"));
    }
}
