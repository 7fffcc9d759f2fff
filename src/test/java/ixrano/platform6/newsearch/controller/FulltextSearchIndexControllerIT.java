/*
 * Exercises the index-column endpoints of a search info: saving a batch of columns with name
 * checks, paging and filtering them, deleting one, and listing the columns that an info's data
 * source yields. save and list wrap two of the endpoints. list sorts by name in ascending order,
 * so the first row is the alphabetically first column.
 */
package ixrano.platform6.newsearch.controller;

import static ixrano.platform6.Http.json;
import static ixrano.platform6.Http.post;
import static ixrano.platform6.Http.postJson;
import static ixrano.platform6.newsearch.controller.FulltextSearchInfoControllerIT.addInfo;
import static ixrano.platform6.newsearch.controller.FulltextSearchTypeControllerIT.addType;
import static org.junit.Assert.assertEquals;

import ixrano.platform6.commons.utils.ComUtil;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;

/**
 * The index columns of an info (/searchindex/searchIndexController) over HTTP.
 */
public class FulltextSearchIndexControllerIT {
    static final String INDEX = "/searchindex/searchIndexController/operation";

    public static JsonNode save(String data) throws Exception {
        return json(post(INDEX + "/save", "data", data));
    }

    static JsonNode list(String infoId) throws Exception {
        return json(post(INDEX + "/getFulltextSearchIndexsByPage", "infoId", infoId, "page", "1", "rows", "10", "sidx", "name", "sord", "asc"));
    }

    @Test
    public void saveChecksNamesThenListAndDelete() throws Exception {
        String infoId = addInfo(addType("-1", "t-" + ComUtil.getId()), "\"name\":\"I\",\"indexType\":\"1\",\"openType\":\"1\"");
        // An unfinished JSON object: each use appends the name value and the closing brace.
        // attribute01 ties the column to the info.
        String col = "{\"attribute01\":\"" + infoId + "\",\"valid\":\"Y\",\"name\":";
        // A blank name is refused with colisnull before any duplicate check.
        assertEquals("colisnull", save("[" + col + "\"\"}]").get("flag").asText());
        // The same name twice in one batch is refused with conflict, and col names the duplicate.
        JsonNode conflict = save("[" + col + "\"A\"}," + col + "\"A\"}]");
        assertEquals("conflict", conflict.get("flag").asText());
        assertEquals("A", conflict.get("col").asText());
        assertEquals("failure", save("not json").get("flag").asText());
        // Saved as B then A; the name-sorted list below must still return A first.
        assertEquals("success", save("[" + col + "\"B\"}," + col + "\"A\"}]").get("flag").asText());

        JsonNode rows = list(infoId).get("rows");
        assertEquals("A", rows.get(0).get("name").asText());
        postJson(INDEX + "/delete", "[\"" + rows.get(0).get("id").asText() + "\"]");
        assertEquals(1, list(infoId).get("records").asInt());
        // Only B is left after the delete, and the keyWord filter, itself a JSON object, is
        // expected to find it by name.
        assertEquals(1, json(post(INDEX + "/getFulltextSearchIndexsByPage", "infoId", infoId, "page", "1", "rows", "10",
                "keyWord", "{\"name\":\"B\",\"valid\":\"B\"}")).get("records").asInt());
    }

    @Test
    public void listColumnsOfALocalAndAConnectCenterInfo() throws Exception {
        String type = addType("-1", "t-" + ComUtil.getId());
        // One info runs its SQL on the application's own database, one names a connection in
        // attribute03, and one has indexType 0, which has no SQL.
        String local = addInfo(type, "\"name\":\"L\",\"indexType\":\"1\",\"dataSource\":\"local\",\"sqlState\":\"select ID, CODE from SYS_SEARCH_TYPE\"");
        String cc = addInfo(type, "\"name\":\"C\",\"indexType\":\"1\",\"dataSource\":\"cc\",\"attribute03\":\"db1\",\"sqlState\":\"select 1 as ONE\"");
        String files = addInfo(type, "\"name\":\"F\",\"indexType\":\"0\"");
        // The info field is a JSON string holding an array of name and type pairs, so the next
        // check parses it a second time.
        assertEquals("[{\"columnName\":\"ID\",\"columnType\":\"CHARACTER VARYING\"},{\"columnName\":\"CODE\",\"columnType\":\"CHARACTER VARYING\"}]",
                json(postJson(INDEX + "/listColumns", "[\"" + local + "\"]")).get("info").asText());
        assertEquals("ONE", json(json(postJson(INDEX + "/listColumns", "[\"" + cc + "\"]")).get("info").asText()).get(0).get("columnName").asText());
        // An indexType 0 info answers noIndex, and an unknown id answers figure, rather than a
        // column list.
        assertEquals("noIndex", json(postJson(INDEX + "/listColumns", "[\"" + files + "\"]")).get("flag").asText());
        assertEquals("figure", json(postJson(INDEX + "/listColumns", "[\"nosuch\"]")).get("flag").asText());
    }
}
