/*
 * Exercises the four search services directly inside the application's Spring context. Types form
 * a tree through parentId, infos belong to a type through classify, and index columns (linked by
 * attribute01) and events (linked by infoid) hang off an info. The helpers build each level in
 * that order, so a test first gets a type id, then an info, then its columns and events. The tests
 * fix the cascades: changing an info's type or index type, or deleting it, reaches its columns and
 * events. Saving a batch of columns is refused as a whole when a name is blank or repeated.
 */
package ixrano.platform6.newsearch.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ixrano.platform6.commons.utils.ComUtil;
import ixrano.platform6.core.rest.msg.PageParameter;
import ixrano.platform6.core.rest.msg.QueryReqBean;
import ixrano.platform6.core.rest.msg.QueryRespBean;
import ixrano.platform6.newsearch.dto.FulltextSearchEventDTO;
import ixrano.platform6.newsearch.dto.FulltextSearchIndexDTO;
import ixrano.platform6.newsearch.dto.FulltextSearchInfoDTO;
import ixrano.platform6.newsearch.dto.FulltextSearchTypeDTO;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringRunner;

/**
 * The search types, infos, their index columns and events, on the application's own Spring context
 * and an in-memory database.
 */
@RunWith(SpringRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class FulltextSearchServicesTest {
    /**
     * All four services come from one context and one database, so tests see each other's rows;
     * unique codes from ComUtil.getId() keep their lookups apart.
     */
    @Autowired
    private FulltextSearchTypeService typeService;
    @Autowired
    private FulltextSearchInfoService infoService;
    @Autowired
    private FulltextSearchIndexService indexService;
    @Autowired
    private FulltextSearchEventService eventService;

    /**
     * The id is read back from the DTO after the save, so the service fills it in on the object it
     * is given; the code doubles as the name.
     */
    private String addType(String parentId, String code) {
        FulltextSearchTypeDTO type = new FulltextSearchTypeDTO();
        type.setParentId(parentId);
        type.setCode(code);
        type.setName(code);
        assertEquals(1, typeService.saveFulltextSearchType(type));
        return type.getId();
    }

    private FulltextSearchInfoDTO addInfo(String classify, String name) throws Exception {
        FulltextSearchInfoDTO info = new FulltextSearchInfoDTO();
        // Unlike types, infos get their id from the caller before the insert.
        info.setId(ComUtil.getId());
        info.setName(name);
        info.setClassify(classify);
        // Index type "1", open type "1" and url "/a" are the baseline that the update test changes
        // one field at a time to see which edits answer "yes".
        info.setIndexType("1");
        info.setOpenType("1");
        info.setOpenUrl("/a");
        infoService.insertSysSearchInfo(info);
        return info;
    }

    /**
     * Builds a column without saving it; valid "Y" is the flag a later test turns to "N" to prove
     * that a save with an id updates.
     */
    private FulltextSearchIndexDTO column(String infoId, String name) {
        FulltextSearchIndexDTO col = new FulltextSearchIndexDTO();
        col.setAttribute01(infoId);
        col.setName(name);
        col.setValid("Y");
        return col;
    }

    private FulltextSearchEventDTO addEvent(String infoId) throws Exception {
        FulltextSearchEventDTO event = new FulltextSearchEventDTO();
        // An event needs only its info id, an event type and a class name to be saved here.
        event.setInfoid(infoId);
        event.setEventtype("response");
        event.setClassname("some.Event");
        eventService.insertOrUpdateSysSearchEvent(event);
        return event;
    }

    /**
     * Columns and events are looked up by example, with only the owning info id set.
     */
    private List<FulltextSearchIndexDTO> columnsOf(String infoId) throws Exception {
        FulltextSearchIndexDTO param = new FulltextSearchIndexDTO();
        param.setAttribute01(infoId);
        return indexService.searchSysSearchIndex(param);
    }

    private List<FulltextSearchEventDTO> eventsOf(String infoId) throws Exception {
        FulltextSearchEventDTO param = new FulltextSearchEventDTO();
        param.setInfoid(infoId);
        return eventService.searchSysSearchEvent(param);
    }

    @Test
    public void typeSaveUpdateDelete() throws Exception {
        String id = addType("-1", "t-" + ComUtil.getId());
        FulltextSearchTypeDTO change = new FulltextSearchTypeDTO();
        change.setId(id);
        change.setName("renamed");
        assertEquals(1, typeService.updateFulltextSearchType(change));
        assertEquals("renamed", typeService.getFulltextSearchType(id).getName());
        // The partial update keeps the fields it was not given, here the parent id "-1".
        assertEquals("-1", typeService.getFulltextSearchType(id).getParentId());
        typeService.deleteFulltextSearchById(id);
        // Once deleted, the lookup answers null instead of throwing.
        assertNull(typeService.getFulltextSearchType(id));
    }

    @Test
    public void treeChecksTellParentsFromLeaves() throws Exception {
        String root = addType("-1", "root-" + ComUtil.getId());
        String leaf = addType(root, "leaf-" + ComUtil.getId());
        assertTrue(typeService.isParentNodeOfFulltextSearchType(root));
        assertFalse(typeService.isParentNodeOfFulltextSearchType(leaf));
        assertEquals("isParentNode", typeService.judgeNodeTypeById(root));
        assertEquals("notParentNode", typeService.judgeNodeTypeById(leaf));
        // getLastNodeList gives the leaves of the whole tree, so it holds the new leaf but not its
        // parent.
        List<String> lastNodes = typeService.getLastNodeList().stream().map(FulltextSearchTypeDTO::getId).toList();
        assertTrue(lastNodes.contains(leaf));
        assertFalse(lastNodes.contains(root));
    }

    @Test
    public void infoPagedListAndKeywordList() throws Exception {
        String type = addType("-1", "t-" + ComUtil.getId());
        addInfo(type, "info");
        FulltextSearchInfoDTO other = addInfo(type, "Quarterly report");

        QueryReqBean<FulltextSearchInfoDTO> req = new QueryReqBean<FulltextSearchInfoDTO>();
        FulltextSearchInfoDTO param = new FulltextSearchInfoDTO();
        param.setClassify(type);
        req.setSearchParams(param);
        // Page 1 with one row per page: the total still counts both infos of the type, and
        // ordering by " NAME asc" puts "Quarterly report", with its capital Q, before "info".
        req.setPageParameter(new PageParameter(1, 1));
        QueryRespBean<FulltextSearchInfoDTO> page = infoService.searchSysSearchInfoByPage(req, " NAME asc");
        assertEquals(2, page.getPageParameter().getTotalCount());
        assertEquals("Quarterly report", page.getResult().get(0).getName());

        // The Or search finds an info when any of the set fields matches: the second info's url is
        // "/a", yet its name containing "report" is enough, and the first info matches neither.
        param.setName("report");
        param.setOpenUrl("report");
        req.setPageParameter(new PageParameter(1, 10));
        List<FulltextSearchInfoDTO> found = infoService.searchSysSearchInfoByPageOr(req, "").getResult();
        assertEquals(1, found.size());
        assertEquals(other.getId(), found.get(0).getId());
    }

    @Test
    public void infoUpdateAsksForRebuildOnlyWhenTheLinkChanges() throws Exception {
        FulltextSearchInfoDTO info = addInfo(addType("-1", "t-" + ComUtil.getId()), "info");
        info.setName("new name");
        // A name change alone answers "no"; a new open url or open type answers "yes". Either way
        // the stored row is updated, as the url read back shows.
        assertEquals("no", infoService.updateSysSearchInfoSensitive(info));
        info.setOpenUrl("/b");
        assertEquals("yes", infoService.updateSysSearchInfoSensitive(info));
        info.setOpenType("2");
        assertEquals("yes", infoService.updateSysSearchInfoSensitive(info));
        assertEquals("/b", infoService.querySysSearchInfoByPrimaryKey(info.getId()).getOpenUrl());
    }

    @Test
    public void infoUpdateCascadesToIndexColumnsAndEvents() throws Exception {
        FulltextSearchInfoDTO info = addInfo(addType("-1", "t-" + ComUtil.getId()), "info");
        indexService.insertOrUpdateSysSearchIndex(Arrays.asList(column(info.getId(), "NAME")));
        addEvent(info.getId());

        String newCode = "moved-" + ComUtil.getId();
        info.setClassify(addType("-1", newCode));
        // Moving the info to another type rewrites the type code stored on its events to the new
        // type's code.
        infoService.updateSysSearchInfoSensitive(info);
        assertEquals(newCode, eventsOf(info.getId()).get(0).getSearchTypeCode());

        info.setIndexType("0");
        // Switching index type from "1" to "0" removes the info's columns and events, and this
        // change still answers "no".
        assertEquals("no", infoService.updateSysSearchInfoSensitive(info));
        assertTrue(columnsOf(info.getId()).isEmpty());
        assertTrue(eventsOf(info.getId()).isEmpty());
    }

    @Test
    public void infoDeleteRemovesItsIndexColumnsAndEvents() throws Exception {
        FulltextSearchInfoDTO info = addInfo(addType("-1", "t-" + ComUtil.getId()), "info");
        indexService.insertOrUpdateSysSearchIndex(Arrays.asList(column(info.getId(), "NAME"), column(info.getId(), "CODE")));
        addEvent(info.getId());
        // The count covers infos only; their columns and events are removed along with them.
        assertEquals(1, infoService.deleteSysSearchInfoByIds(new String[] {info.getId()}));
        assertNull(infoService.querySysSearchInfoByPrimaryKey(info.getId()));
        assertTrue(columnsOf(info.getId()).isEmpty());
        assertTrue(eventsOf(info.getId()).isEmpty());
    }

    @Test
    public void indexSaveChecksNamesThenInsertsAndUpdates() throws Exception {
        String infoId = addInfo(addType("-1", "t-" + ComUtil.getId()), "info").getId();
        // A blank name refuses the batch with "colisnull", and a repeated name refuses it and
        // answers that name. Neither saves any column, as the empty list afterwards shows.
        assertEquals("colisnull", indexService.insertOrUpdateSysSearchIndex(Arrays.asList(column(infoId, "A"), column(infoId, ""))));
        assertEquals("A", indexService.insertOrUpdateSysSearchIndex(Arrays.asList(column(infoId, "A"), column(infoId, "A"))));
        assertTrue(columnsOf(infoId).isEmpty());

        assertEquals("success", indexService.insertOrUpdateSysSearchIndex(Arrays.asList(column(infoId, "A"), column(infoId, "B"))));
        // The column read back has an id, so saving it again updates that row instead of adding
        // one, and the count stays at 2.
        FulltextSearchIndexDTO saved = columnsOf(infoId).get(0);
        saved.setValid("N");
        assertEquals("success", indexService.insertOrUpdateSysSearchIndex(Arrays.asList(saved)));
        assertEquals(2, columnsOf(infoId).size());
        assertEquals("N", indexService.searchSysSearchIndex(saved).get(0).getValid());
    }

    @Test
    public void eventTakesTheTypeCodeOfItsInfoAndCanBeUpdatedAndDeleted() throws Exception {
        String code = "ev-" + ComUtil.getId();
        String infoId = addInfo(addType("-1", code), "info").getId();
        // isExistEvent looks up by type code and event type; the event gets its code from the type
        // of its info when saved.
        assertFalse(eventService.isExistEvent(code, "response"));
        FulltextSearchEventDTO event = addEvent(infoId);
        assertEquals(code, eventService.findSysSearchEventById(event.getId()).getSearchTypeCode());
        assertTrue(eventService.isExistEvent(code, "response"));
        assertFalse(eventService.isExistEvent(code, "query"));

        FulltextSearchEventDTO change = new FulltextSearchEventDTO();
        change.setId(event.getId());
        // An update carrying only id and event type keeps the info link, so the same code now
        // reports a "query" event.
        change.setEventtype("query");
        eventService.insertOrUpdateSysSearchEvent(change);
        assertTrue(eventService.isExistEvent(code, "query"));

        eventService.deleteSysSearchEventByIds(new String[] {event.getId()});
        assertNull(eventService.findSysSearchEventById(event.getId()));
    }
}
