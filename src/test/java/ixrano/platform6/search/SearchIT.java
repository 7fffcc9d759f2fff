/*
 * Builds a small search corpus once through the admin endpoints, runs the index build, then checks
 * the REST search tier, the HTML search page and the download against it. indexInfos makes a root
 * with children A, B and C granted to role1, plus a fourth child. It adds two text files for A and
 * rows infos for B, C and D whose SQL selects the root's four children, with events on C and D.
 * The static fields keep the codes and ids that every test reads, so tests rely on that one build.
 * The search word is a fresh token that only this corpus contains.
 */
package ixrano.platform6.search;

import static ixrano.platform6.Http.get;
import static ixrano.platform6.Http.json;
import static ixrano.platform6.Http.post;
import static ixrano.platform6.Http.postJson;
import static ixrano.platform6.newsearch.controller.FulltextSearchEventControllerIT.save;
import static ixrano.platform6.newsearch.controller.FulltextSearchInfoControllerIT.addInfo;
import static ixrano.platform6.newsearch.controller.FulltextSearchTypeControllerIT.addType;
import static ixrano.platform6.search.controller.ManagementControllerIT.addConnection;
import static ixrano.platform6.search.controller.ManagementControllerIT.find;
import static ixrano.platform6.sysac.controller.SysAcControllerIT.grant;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import ixrano.platform6.commons.utils.ComUtil;
import ixrano.platform6.newsearch.controller.FulltextSearchIndexControllerIT;
import ixrano.platform6.newsearch.event.FormatUrlEventAbst;
import ixrano.platform6.newsearch.event.ResponseEventAbst;
import ixrano.platform6.search.job.SearchJob;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Index builds, the search REST tier, the search page and the download, against the running Solr.
 * Three granted types: A holds two files, B four rows of a local query, C the same rows with a
 * query, a response and a formatUrl event. D, not granted, holds a file and a row with markup whose
 * url takes a code that its response event does not map.
 */
public class SearchIT {
    /**
     * Base path of the REST search tier, used by text and by the direct get and count calls.
     */
    static final String REST = "/rest/rest/api/platform6/search";
    /**
     * Set once by indexInfos and read by the tests; word is "x" plus twelve characters of a fresh
     * id.
     */
    static String word, codeA, codeB, codeC, codeD, filesInfo, rowsInfo, lockedInfo, businessTypeId;
    static File folder;

    /** response event of type C: shows the code "业务信息" as "Business" */
    public static class CodeResponseEvent extends ResponseEventAbst {
        @Override
        public Map<String, Map<String, String>> formatIndexCol() {
            // The outer key names the column and the inner map goes from stored value to shown
            // value, here for the code column only.
            return Collections.singletonMap("code", Collections.singletonMap("业务信息", "Business"));
        }
    }

    /** formatUrl event of type C: puts the row's id into its url */
    public static class IdUrlEvent extends FormatUrlEventAbst {
        @Override
        public Map<String, Map<String, String>> formatUrl() {
            // The outer key names the url field, and the inner map ties the placeholder {id} to
            // the row's id column.
            return Collections.singletonMap("display_url", Collections.singletonMap("{id}", "id"));
        }
    }

    /** formatUrl event of type D: puts the row's code into its url */
    public static class CodeUrlEvent extends FormatUrlEventAbst {
        @Override
        public Map<String, Map<String, String>> formatUrl() {
            // The placeholder here is {code}, while the open url of type D's rows holds {id}; the
            // test expects that url back unchanged.
            return Collections.singletonMap("display_url", Collections.singletonMap("{code}", "code"));
        }
    }

    private static String addRowsInfo(String type, String sql) throws Exception {
        // Each rows info reads the local data source, opens with type "1" at "/view?id={id}" and
        // indexes the given SQL.
        String id = addInfo(type, "\"name\":\"Rows\",\"indexType\":\"1\",\"dataSource\":\"local\",\"openType\":\"1\","
                + "\"openUrl\":\"/view?id={id}\",\"sqlState\":\"" + sql + "\"");
        String col = "{\"attribute01\":\"" + id + "\",\"name\":";
        // NAME is saved valid "Y", CODE and TAG "N"; the search for word, which only TAG carries,
        // still finds all four rows of B.
        FulltextSearchIndexControllerIT.save("[" + col + "\"NAME\",\"valid\":\"Y\"}," + col + "\"CODE\",\"valid\":\"N\"}," + col + "\"TAG\",\"valid\":\"N\"}]");
        return id;
    }

    private static String build() throws Exception {
        // Runs the build of all infos and answers the flag field of its JSON reply.
        return json(post("/FulltextSearchInfoController/operation/bulidIndex")).get("flag").asText();
    }

    @BeforeClass
    public static void indexInfos() throws Exception {
        String uid = ComUtil.getId().substring(0, 12);
        word = "x" + uid;
        String root = addType("-1", "it" + uid);
        codeA = "a" + uid;
        codeB = "b" + uid;
        codeC = "c" + uid;
        // A, B and C are children of the fresh root; the loop grants each one to role1 through the
        // access-control helper.
        String[] types = {addType(root, codeA), addType(root, codeB), addType(root, codeC)};
        for (String type : types) {
            assertEquals("success", grant(type, "role1", "acRole"));
        }
        // This fourth child's code is the value the response event maps to "Business", and as a
        // child of the root it becomes one of the four rows the SQL selects.
        businessTypeId = addType(root, "业务信息");
        folder = Files.createTempDirectory("search-it").toFile();
        Files.writeString(new File(folder, "report.txt").toPath(), "quarterly " + word + " report");
        Files.writeString(new File(folder, "memo.txt").toPath(), word + " memo");
        // The files info takes index type "0" and its folder in attribute02, while rows infos take
        // type "1" and a SQL statement.
        filesInfo = addInfo(types[0], "\"name\":\"Files\",\"indexType\":\"0\",\"openType\":\"1\",\"attribute02\":\"" + folder.getAbsolutePath() + "\"");

        // Selects the root's four children sorted by NAME, with word as a constant TAG, so B and C
        // each index four rows whose NAME is a type code.
        String sql = "select ID, NAME, CODE, '" + word + "' as TAG from SYS_SEARCH_TYPE where PARENT_ID = '" + root + "' order by NAME";
        rowsInfo = addRowsInfo(types[1], sql);
        String eventsInfo = addRowsInfo(types[2], sql);
        // C gets the platform's QueryEventImpl as query event and the two nested classes as
        // response and formatUrl events, each named by class.
        assertEquals("success", save(eventsInfo, "query", "ixrano.platform6.newsearch.event.QueryEventImpl"));
        assertEquals("success", save(eventsInfo, "response", CodeResponseEvent.class.getName()));
        assertEquals("success", save(eventsInfo, "formatUrl", IdUrlEvent.class.getName()));
        codeD = "d" + uid;
        // D sits at the top level outside the granted root, and its folder holds one file that
        // does not contain word.
        String typeD = addType("-1", codeD);
        File locked = Files.createTempDirectory("search-it").toFile();
        Files.writeString(new File(locked, "locked.txt").toPath(), "locked");
        lockedInfo = addInfo(typeD, "\"name\":\"Locked\",\"indexType\":\"0\",\"openType\":\"1\",\"attribute02\":\"" + locked.getAbsolutePath() + "\"");
        // A single row whose NAME wraps word in i tags, used to check escaping in results.
        String markupInfo = addRowsInfo(typeD, "select 'd1' as ID, '<i>" + word + "</i>' as NAME, 'c' as CODE, 't' as TAG");
        assertEquals("success", save(markupInfo, "response", CodeResponseEvent.class.getName()));
        assertEquals("success", save(markupInfo, "formatUrl", CodeUrlEvent.class.getName()));
        // One build covers every info made above; all tests read this same index.
        assertEquals("success", build());
    }

    /**
     * Searches the text within one data type code with a JSON list of secret values, first page of
     * ten, and returns the responseBody.
     */
    static JsonNode text(String path, String dataType, String text, String secret) throws Exception {
        return json(postJson(REST + path, "{\"text\":\"" + text + "\",\"dataTypeParameter\":[\"" + dataType
                + "\"],\"secretParameter\":[" + secret + "],\"page\":1,\"rows\":10}")).get("responseBody");
    }

    private static int results(String html) {
        // Counts results on the page by h3 headings; the -1 limit keeps trailing empty parts, so n
        // headings give n+1 parts.
        return html.split("<h3>", -1).length - 1;
    }

    @Test
    public void textHighlightsTheMatchesOfOneType() throws Exception {
        JsonNode rows = text("/text/", codeB, word, "\"1\"");
        // All four rows of B carry word in TAG, and the matched text comes back wrapped in a red
        // font tag.
        assertEquals(4, rows.get("totalCount").asInt());
        assertTrue(rows.get("result").get(0).get("content").asText().contains("<font color=\"red\">" + word + "</font>"));
        JsonNode row = text("/text/", codeB, codeB, "\"1\"").get("result").get(0);
        // Searching B's own code highlights it both in the title and in the name entry of
        // customInfo.
        assertEquals("<font color=\"red\">" + codeB + "</font>", row.get("title").asText());
        assertEquals("<font color=\"red\">" + codeB + "</font>", row.get("customInfo").get("name").asText());
        // Secret value "2" finds none of B's rows.
        assertEquals(0, text("/text/", codeB, word, "\"2\"").get("totalCount").asInt());
        // For a file document the display url is the file's absolute path.
        assertEquals(new File(folder, "memo.txt").getAbsolutePath(), text("/text/", codeA, "memo", "\"1\"").get("result").get(0).get("displayUrl").asText());
    }

    @Test
    public void countAndGetOneDocument() throws Exception {
        assertEquals(2, text("/getTotalCount/", codeA, word, "\"1\"").get("totalCount").asInt());
        // A single document is addressed as info id, underscore, then the file name or the row's
        // place.
        JsonNode file = json(get(REST + "/get/" + filesInfo + "_report.txt")).get("responseBody");
        assertEquals("report.txt", file.get("title").asText());
        // Suffix 2 gives the second row in NAME order, which is B's code.
        assertEquals(codeB, json(get(REST + "/get/" + rowsInfo + "_2")).get("responseBody").get("title").asText());
        // Without dataTypeParameter the count spans all types: B's code is a row in both B and C,
        // giving 2.
        assertEquals(2, json(postJson(REST + "/getTotalCount/", "{\"text\":\"" + codeB + "\",\"secretParameter\":[\"1\"]}")).get("responseBody").get("totalCount").asInt());
    }

    @Test
    public void secondBuildReplacesTheDocuments() throws Exception {
        // A rebuild leaves both counts as before, so it replaces documents instead of adding
        // copies.
        assertEquals("success", build());
        assertEquals(4, text("/getTotalCount/", codeB, word, "\"1\"").get("totalCount").asInt());
        assertEquals(2, text("/getTotalCount/", codeA, word, "\"1\"").get("totalCount").asInt());
    }

    @Test
    public void eventsNarrowTheResultsAndChangeTheirValuesAndUrl() throws Exception {
        JsonNode rows = text("/text/", codeC, word, "\"1\"");
        // With the query event only one of C's four rows is left, the business type's row. Its
        // code shows as "Business" and its url holds that type's id.
        assertEquals(1, rows.get("totalCount").asInt());
        JsonNode row = rows.get("result").get(0);
        assertEquals("<font color=\"red\">Business</font>", row.get("customInfo").get("code").asText());
        assertEquals("/view?id=" + businessTypeId, row.get("displayUrl").asText());
    }

    @Test
    public void storedMarkupIsEscapedAndAnUnmappedUrlValueIsLeftOut() throws Exception {
        JsonNode row = text("/text/", codeD, word, "\"1\"").get("result").get(0);
        // Stored markup comes back HTML-escaped with the highlight around the escaped value, and
        // the title begins the same way.
        assertEquals("<font color=\"red\">&lt;i&gt;" + word + "&lt;/i&gt;</font>", row.get("customInfo").get("name").asText());
        assertTrue(row.get("title").asText().startsWith("&lt;i&gt;<font color=\"red\">" + word + "</font>"));
        assertEquals("/view?id={id}", row.get("displayUrl").asText());
    }

    @Test
    public void searchPageOverTheGrantedTypes() throws Exception {
        String html = get("/search/search?keywords=" + word + "&page=1&rows=20");
        // Seven results: A's two files, B's four rows and C's one row; D's row is not on the page.
        assertTrue(html.contains("<p>7 results</p>"));
        assertEquals(7, results(html));
        assertTrue(html.contains("/search/download/" + filesInfo + "_report.txt"));
        // searchType narrows the page to A's two files.
        assertEquals(2, results(get("/search/search?keywords=" + word + "&searchType=" + codeA)));
        assertEquals(7, results(get("/search/search?keywords=" + word + "&dateParam=1&page=1&rows=20")));
        // Page 2 of size 4 holds the last three of the seven.
        assertEquals(3, results(get("/search/search?keywords=" + word + "&page=2&rows=4")));
        // Without keywords the page shows no results line.
        assertFalse(get("/search/search").contains("results</p>"));

        // findRelateSelect returns word only after a search made with histKey=1.
        assertFalse(json(postJson(REST + "/findRelateSelect", word)).get("responseBody").toString().contains(word));
        get("/search/search?keywords=" + word + "&histKey=1");
        assertEquals(word, json(postJson(REST + "/findRelateSelect", word)).get("responseBody").get(0).asText());
    }

    @Test
    public void downloadGivesTheFileOfAGrantedTypeOnly() throws Exception {
        assertEquals("quarterly " + word + " report", get("/search/download/" + filesInfo + "_report.txt"));
        // Http.get turns the refused download into an AssertionError whose message starts with the
        // status, here 403 for D's file.
        assertTrue(assertThrows(AssertionError.class, () -> get("/search/download/" + lockedInfo + "_locked.txt")).getMessage().startsWith("403"));
    }

    @Test
    public void datasourcesAreBuiltFromTheirSqlAndTheirFolder() throws Exception {
        String name = "ds" + word;
        // A second pipeline: an H2 connection and a datasource over inline values, whose column
        // details mark title, content and secret columns.
        String connection = addConnection("con" + name, "jdbc:h2:mem:it;DB_CLOSE_DELAY=-1");
        post("/search/adddb", "datasourceName", name, "displayName", "DS", "connectionFk", connection, "status", "1", "displayUrl", "/ds",
                "sqlStatement", "select * from (values ('t1', 'one " + word + "', '2'), ('t2', 'two " + word + "', '')) as v(HEAD, BODY, SEC)");
        String id = find(name).get("id").asText();
        post("/search/save_detail", "maindataId", id, "columnName", "HEAD", "belong", "title", "stored", "1");
        post("/search/save_detail", "maindataId", id, "columnName", "BODY", "belong", "content", "indexed", "1");
        // SEC is the secret column, so row t1 has secret "2" and row t2 an empty one.
        post("/search/save_detail", "maindataId", id, "columnName", "SEC", "secreted", "1");
        assertEquals("success", json(post("/search/bulidIndex")).get("msg").asText());

        // Asking for secrets "1" and "2" counts both rows; the search with "2" alone returns t1
        // first.
        assertEquals(2, text("/getTotalCount/", name, word, "\"1\",\"2\"").get("totalCount").asInt());
        JsonNode secret = text("/text/", name, word, "\"2\"").get("result").get(0);
        assertEquals("t1", secret.get("title").asText());
        assertEquals("/ds", secret.get("displayUrl").asText());
        // displayInfo is a JSON of the stored columns with lower-case keys, and indexColName names
        // the content column.
        assertEquals("{\"head\":\"t1\"}", secret.get("displayInfo").asText());
        assertEquals("body", secret.get("indexColName").asText());

        post("/search/adddoc", "datasourceName", name + "doc", "displayName", "Docs", "status", "1", "docPath", folder.getAbsolutePath());
        // The folder datasource is indexed by running the job directly; both files contain word.
        new SearchJob().start();
        assertEquals(2, text("/getTotalCount/", name + "doc", word, "\"1\"").get("totalCount").asInt());
    }
}
