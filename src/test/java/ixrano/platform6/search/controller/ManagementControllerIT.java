/*
 * Drives the datasource screen's HTTP handlers from start to finish. Datasources of SQL type and
 * of document type are added, edited, switched off, opened for editing and deleted, and column
 * settings are saved and removed. Column discovery is checked by running a datasource's SQL on a
 * registered H2 connection. The static helpers are shared lookups: find matches a datasource by
 * name on one list page, and addConnection posts a connection and reads its id back by name. Tests
 * that create rows build their names from a fresh id, so they do not meet rows left by other tests
 * or earlier runs.
 */
package ixrano.platform6.search.controller;

import static ixrano.platform6.Http.get;
import static ixrano.platform6.Http.json;
import static ixrano.platform6.Http.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import ixrano.platform6.commons.utils.ComUtil;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;

/**
 * The datasource screen (/search/*) over HTTP, but for its index build (see SearchIT).
 */
public class ManagementControllerIT {

    /** the datasource of that name, from the list handler */
    public static JsonNode find(String name) throws Exception {
        // Only the first page of at most 1000 rows is searched, and a name that is not among them
        // gives null.
        for (JsonNode row : json(post("/search/list", "page", "1", "rows", "1000")).get("rows")) {
            if (name.equals(row.get("datasourceName").asText())) {
                return row;
            }
        }
        return null;
    }

    public static String addConnection(String name, String url) throws Exception {
        // The connection travels as one JSON string in the str parameter, and name and url are put
        // into it unescaped, so they must not contain quote or backslash characters.
        post("/search/connection/add", "str", "{\"connectionName\":\"" + name + "\",\"connectionUrl\":\"" + url
                + "\",\"connectionUsername\":\"sa\",\"connectionPassword\":\"\",\"connectionDriver\":\"org.h2.Driver\"}");
        // The add handler's answer is not read. The id comes from the first row of a one-row list
        // filtered by connectionName, and that filter also matches by prefix (see
        // SearchServicesTest), so the name must not be the start of another connection's name.
        return json(post("/search/connection/list", "connectionName", name, "page", "1", "rows", "1")).get("rows").get(0).get("id").asText();
    }

    @Test
    public void addEditEnableAndDeleteDatasources() throws Exception {
        String name = "ds-" + ComUtil.getId();
        // adddb stores a datasource of type 1 and adddoc one of type 0, as the asserts below
        // check. The document path does not have to exist for the add to succeed.
        post("/search/adddb", "datasourceName", name, "displayName", "DB", "status", "1", "sqlStatement", "select 1");
        post("/search/adddoc", "datasourceName", name + "doc", "displayName", "Docs", "status", "1", "docPath", "/nonexistent-it");
        assertEquals("1", find(name).get("type").asText());
        JsonNode doc = find(name + "doc");
        assertEquals("0", doc.get("type").asText());
        // total counts every datasource in the database, not only this run's two, so it is checked
        // with >= 2 while only one row is fetched.
        assertTrue(json(post("/search/list", "page", "1", "rows", "1")).get("total").asInt() >= 2);

        // find is called again after each write, so each assert reads the stored row rather than
        // JSON fetched earlier.
        String id = find(name).get("id").asText();
        // The edit posts every field again under the same id. displayName and sqlStatement change,
        // and the new SQL, select 2, is checked.
        post("/search/editdb", "id", id, "datasourceName", name, "displayName", "DB2", "status", "1", "sqlStatement", "select 2");
        assertEquals("select 2", find(name).get("sqlStatement").asText());
        post("/search/editdoc", "id", doc.get("id").asText(), "datasourceName", name + "doc", "displayName", "Docs", "status", "1", "docPath", "/nonexistent-it2");
        assertEquals("/nonexistent-it2", find(name + "doc").get("docPath").asText());
        post("/search/set", "id", id, "status", "0");
        assertEquals("0", find(name).get("status").asText());
        // The edit pages are HTML, and the test only checks that each one renders its datasource's
        // name.
        assertTrue(get("/search/initedit?id=" + id).contains(name));
        assertTrue(get("/search/initdocedit?id=" + doc.get("id").asText()).contains(name + "doc"));

        // A column setting is saved before the datasource is deleted, so the empty listDetails
        // afterwards shows that deleting a datasource also removes its column settings.
        post("/search/save_detail", "maindataId", id, "columnName", "TITLE", "belong", "title");
        post("/search/delete", "id", id);
        assertEquals(null, find(name));
        assertEquals(0, json(post("/search/listDetails", "id", id)).size());
    }

    @Test
    public void columnSettingsAreSavedUpdatedAndDeleted() throws Exception {
        // No datasource with this id exists; the test relies on save_detail accepting any
        // maindataId.
        String maindataId = ComUtil.getId();
        post("/search/save_detail", "maindataId", maindataId, "columnName", "TITLE", "belong", "title", "indexed", "1");
        post("/search/save_detail", "maindataId", maindataId, "columnName", "BODY", "belong", "content");
        JsonNode details = json(post("/search/listDetails", "id", maindataId));
        assertEquals(2, details.size());
        // Whichever row comes first is renamed to HEADLINE. The next check only searches the raw
        // answer for that name, so the list order does not matter.
        String id = details.get(0).get("id").asText();
        post("/search/save_detail", "id", id, "maindataId", maindataId, "columnName", "HEADLINE", "belong", "title");
        assertTrue(post("/search/listDetails", "id", maindataId).contains("HEADLINE"));
        post("/search/delete_detail", "id", id);
        // Deleting one of the two settings leaves one.
        assertEquals(1, json(post("/search/listDetails", "id", maindataId)).size());
    }

    @Test
    public void listColumnsRunsTheDatasourceSqlOnItsConnection() throws Exception {
        String name = "ds-" + ComUtil.getId();
        // In the H2 URL, DB_CLOSE_DELAY=-1 keeps the named in-memory database alive after its last
        // connection closes, so the datasource's SQL can run on it later.
        String connection = addConnection("con-" + name, "jdbc:h2:mem:it;DB_CLOSE_DELAY=-1");
        post("/search/adddb", "datasourceName", name, "connectionFk", connection, "status", "1",
                "sqlStatement", "select 1 as NUM, 'x' as LABEL");
        JsonNode columns = json(post("/search/listColumns", "id", find(name).get("id").asText()));
        // Columns come back in select-list order under their aliases, NUM first and LABEL second.
        assertEquals("NUM", columns.get(0).get("columnName").asText());
        assertEquals("LABEL", columns.get(1).get("columnName").asText());

        // The SQL is invalid, so listColumns must fail. The test expects post to throw an
        // AssertionError whose message begins with the HTTP status 500.
        post("/search/adddb", "datasourceName", name + "bad", "connectionFk", connection, "status", "1", "sqlStatement", "selec 1");
        AssertionError failed = assertThrows(AssertionError.class, () -> post("/search/listColumns", "id", find(name + "bad").get("id").asText()));
        assertTrue(failed.getMessage().startsWith("500"));
        // A 40-character status is refused through a false success flag in the answer, not through
        // an error status.
        assertFalse(json(post("/search/adddb", "datasourceName", name + "long", "status", "x".repeat(40))).get("success").asBoolean());
    }

    @Test
    public void screenOpens() throws Exception {
        assertTrue(get("/search/index").contains("<form"));
    }
}
