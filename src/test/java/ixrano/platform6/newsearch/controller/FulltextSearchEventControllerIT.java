/*
 * Exercises the event endpoints of a search info over HTTP: validating and saving an event class,
 * paging the events of one info, and deleting one of them. Each test first creates a type with a
 * unique code and an info under it through the sibling tests' helpers, so the counts do not depend
 * on data from other tests or earlier runs.
 */
package ixrano.platform6.newsearch.controller;

import static ixrano.platform6.Http.get;
import static ixrano.platform6.Http.json;
import static ixrano.platform6.Http.post;
import static ixrano.platform6.Http.postJson;
import static ixrano.platform6.newsearch.controller.FulltextSearchInfoControllerIT.addInfo;
import static ixrano.platform6.newsearch.controller.FulltextSearchTypeControllerIT.addType;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ixrano.platform6.commons.utils.ComUtil;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;

/**
 * The events of an info (/searchevent/searchEventController) over HTTP.
 */
public class FulltextSearchEventControllerIT {
    static final String EVENTS = "/searchevent/searchEventController/operation";

    /**
     * Builds the data JSON by string concatenation, so the arguments must not contain quotes or
     * backslashes; it answers only the flag field of the reply.
     */
    public static String save(String infoId, String eventtype, String classname) throws Exception {
        return json(post(EVENTS + "/save", "data", "{\"infoid\":\"" + infoId + "\",\"eventtype\":\"" + eventtype
                + "\",\"classname\":\"" + classname + "\"}")).get("flag").asText();
    }

    @Test
    public void saveChecksTheClassAndTheEventType() throws Exception {
        String infoId = addInfo(addType("-1", "t-" + ComUtil.getId()), "\"name\":\"I\",\"indexType\":\"1\",\"openType\":\"1\"");
        // The checks run from loose to strict: a class that cannot be loaded, then one that loads
        // but is not an event, then a valid event class saved under the wrong event type, and
        // finally a valid pair.
        assertEquals("noClass", save(infoId, "query", "no.such.Event"));
        assertEquals("errorExtend", save(infoId, "query", "java.lang.String"));
        assertEquals("errorType", save(infoId, "response", "ixrano.platform6.newsearch.event.QueryEventImpl"));
        assertEquals("success", save(infoId, "query", "ixrano.platform6.newsearch.event.QueryEventImpl"));
        // An empty data parameter is expected to answer success, not an error.
        assertEquals("success", json(post(EVENTS + "/save", "data", "")).get("flag").asText());
    }

    @Test
    public void listAndDelete() throws Exception {
        String code = "t-" + ComUtil.getId();
        String infoId = addInfo(addType("-1", code), "\"name\":\"I\",\"indexType\":\"1\",\"openType\":\"1\"");
        // Saving the same class twice is expected to store two rows, since the listing below
        // counts 2.
        save(infoId, "query", "ixrano.platform6.newsearch.event.QueryEventImpl");
        save(infoId, "query", "ixrano.platform6.newsearch.event.QueryEventImpl");
        // Asking for one row per page while two events exist makes both records and total come out
        // as 2.
        JsonNode page = json(post(EVENTS + "/getSearchEventsByPage", "infoId", infoId, "page", "1", "rows", "1"));
        assertEquals(2, page.get("records").asInt());
        assertEquals(2, page.get("total").asInt());
        JsonNode event = page.get("rows").get(0);
        // The stored query event type comes back as a display label, and searchTypeCode carries
        // the code of the info's type.
        assertEquals("_QUERY_EVENT_检索查询事件", event.get("eventtype").asText());
        assertEquals(code, event.get("searchTypeCode").asText());

        // delete takes a JSON array of ids; after one is removed, one event remains.
        assertEquals("success", json(postJson(EVENTS + "/delete", "[\"" + event.get("id").asText() + "\"]")).get("flag").asText());
        assertEquals(1, json(post(EVENTS + "/getSearchEventsByPage", "infoId", infoId, "page", "1", "rows", "10")).get("records").asInt());
        assertTrue(get("/searchevent/searchEventController/toSearchEventManage").contains("<form"));
    }
}
