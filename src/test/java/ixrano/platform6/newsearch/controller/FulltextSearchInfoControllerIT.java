/*
 * Exercises the search-info endpoints over HTTP: adding infos under a type, paging with sort and
 * keyword filter, editing, checking whether a type has infos, deleting, and browsing folders under
 * the file root. addInfo and list are helpers, and the event and index tests use addInfo to get an
 * info to attach to. Each test creates its own type with a unique code, so record counts see only
 * that test's infos.
 */
package ixrano.platform6.newsearch.controller;

import static ixrano.platform6.Http.get;
import static ixrano.platform6.Http.json;
import static ixrano.platform6.Http.post;
import static ixrano.platform6.Http.postJson;
import static ixrano.platform6.newsearch.controller.FulltextSearchTypeControllerIT.addType;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ixrano.platform6.commons.utils.ComUtil;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The search infos of a type (/FulltextSearchInfoController) over HTTP.
 */
public class FulltextSearchInfoControllerIT {
    static final String INFOS = "/FulltextSearchInfoController/operation";

    /** saves an info through the add screen's handler and answers its id */
    public static String addInfo(String type, String fields) throws Exception {
        // The test generates the id and sends it in data, so the caller knows the id without
        // reading it from the reply.
        String id = ComUtil.getId();
        String saved = post(INFOS + "/saveAdd", "data", "{\"id\":\"" + id + "\",\"classify\":\"" + type + "\"," + fields + "}");
        // Asserting here stops the calling test at the add, instead of failing later on a missing
        // info.
        assertEquals("success", json(saved).get("flag").asText());
        return id;
    }

    static JsonNode list(String type, String... more) throws Exception {
        // The request starts with six fixed entries and the extra pairs follow; for example,
        // list(t, "sidx", "name") sends id=t, page=1, rows=10, sidx=name. Here the id parameter is
        // the type id.
        String[] params = new String[more.length + 6];
        System.arraycopy(new String[] {"id", type, "page", "1", "rows", "10"}, 0, params, 0, 6);
        System.arraycopy(more, 0, params, 6, more.length);
        return json(post(INFOS + "/getSysSearchInfosByPage", params));
    }

    @Test
    public void addListAndEdit() throws Exception {
        String type = addType("-1", "t-" + ComUtil.getId());
        String id = addInfo(type, "\"name\":\"Orders\",\"indexType\":\"1\",\"openType\":\"1\",\"openUrl\":\"/o\"");
        addInfo(type, "\"name\":\"Files\",\"indexType\":\"0\",\"openType\":\"1\",\"attribute02\":\"/nonexistent-it\"");
        JsonNode page = list(type, "sidx", "name", "sord", "asc");
        assertEquals(2, page.get("records").asInt());
        // An unknown sord value is expected to still answer both records rather than fail.
        assertEquals(2, list(type, "sidx", "name", "sord", "ascending").get("records").asInt());
        // Files sorts before Orders, so row 0 is the indexType 0 info, and its type comes back as
        // a label instead of 0.
        assertEquals("磁盘文件", page.get("rows").get(0).get("indexType").asText());
        // The name filter is expected to match by part of the name: Ord finds Orders.
        assertEquals(1, list(type, "keyWord", "{\"name\":\"Ord\"}").get("records").asInt());
        assertTrue(get(INFOS + "/edit/" + id).contains("Orders"));
        assertTrue(get(INFOS + "/add/null").contains("<form"));

        String edit = "{\"id\":\"" + id + "\",\"classify\":\"" + type + "\",\"name\":\"Orders\",\"indexType\":\"1\",\"openType\":\"1\",\"openUrl\":\"/o\"}";
        // Resaving unchanged values answers resultSign no; changing only openUrl answers yes, and
        // an unknown id answers failure.
        assertEquals("no", json(post(INFOS + "/saveEdit", "data", edit)).get("resultSign").asText());
        JsonNode changed = json(post(INFOS + "/saveEdit", "data", edit.replace("/o", "/p")));
        assertEquals("success", changed.get("flag").asText());
        assertEquals("yes", changed.get("resultSign").asText());
        assertEquals("failure", json(post(INFOS + "/saveEdit", "data", edit.replace(id, "nosuch"))).get("flag").asText());
    }

    @Test
    public void judgeHaveInfoAndDelete() throws Exception {
        String type = addType("-1", "t-" + ComUtil.getId());
        // Takes a JSON array of type ids and answers no until the type has at least one info.
        assertEquals("no", json(postJson(INFOS + "/judgeHaveInfo", "[\"" + type + "\"]")).get("flag").asText());
        String id = addInfo(type, "\"name\":\"A\",\"indexType\":\"1\",\"openType\":\"1\"");
        assertEquals("yes", json(postJson(INFOS + "/judgeHaveInfo", "[\"" + type + "\"]")).get("flag").asText());
        assertEquals("success", json(postJson(INFOS + "/delete", "[\"" + id + "\"]")).get("flag").asText());
        assertEquals(0, list(type).get("records").asInt());
    }

    @Test
    public void openRemoteFileListsAFolderOfTheFileRoot() throws Exception {
        // The folder is made under target/files, which the checks below expect to be the file
        // root.
        File folder = Files.createTempDirectory(Files.createDirectories(new File("target/files").toPath()), "it").toFile();
        new File(folder, "sub").mkdir();
        Files.writeString(new File(folder, "a.txt").toPath(), "abc");
        JsonNode items = json(get(INFOS + "/openRemoteFile?id=" + folder.getAbsolutePath()));
        // The folder holds one subfolder and one file, so two items come back, and only sub
        // reports isDirectory true.
        assertEquals(2, items.size());
        for (JsonNode item : items) {
            assertEquals(item.get("name").asText().equals("sub") ? "true" : "false", item.get("isDirectory").asText());
        }
        // The special id root lists the root itself, given by its canonical path.
        assertEquals(new File("target/files").getCanonicalPath(), json(get(INFOS + "/openRemoteFile?id=root")).get(0).get("id").asText());
        File outside = Files.createTempDirectory("it").toFile();
        new File(outside, "sub").mkdir();
        // A folder outside the root lists nothing, even though it holds a subfolder.
        assertEquals(0, json(get(INFOS + "/openRemoteFile?id=" + outside.getAbsolutePath())).size());
        assertTrue(get("/FulltextSearchInfoController/toSysSearchInfoManage").contains("<form"));
    }
}
