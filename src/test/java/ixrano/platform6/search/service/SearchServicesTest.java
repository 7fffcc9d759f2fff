/*
 * Calls the search services directly inside the application's Spring context to pin down their
 * rules. Inserting a connection or a datasource under a name that already exists answers the
 * string "conflict" instead of an id. Connection pages report totals even when no page is asked
 * for. A datasource update writes only the fields that are set, and column settings are listed and
 * removed by datasource id. Search history ranks words by how often they were saved. The
 * connection helper builds the smallest DTO the tests need: a name and the H2 driver.
 */
package ixrano.platform6.search.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import ixrano.platform6.commons.utils.ComUtil;
import ixrano.platform6.core.rest.msg.PageParameter;
import ixrano.platform6.core.rest.msg.QueryReqBean;
import ixrano.platform6.core.rest.msg.QueryRespBean;
import ixrano.platform6.search.dto.SearchConnectionDTO;
import ixrano.platform6.search.dto.SearchDatasourcesDTO;
import ixrano.platform6.search.dto.SearchDetailsDTO;
import ixrano.platform6.search.dto.SearchHistoryDTO;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringRunner;

/**
 * The services of connections, datasources, their column settings and the search history, on the
 * application's own Spring context and an in-memory database.
 */
@RunWith(SpringRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class SearchServicesTest {
    @Autowired
    private SearchConnectionService connectionService;
    @Autowired
    private SearchDatasourcesService datasourcesService;
    @Autowired
    private SearchDetailsService detailsService;
    @Autowired
    private SearchHistoryService historyService;

    private static SearchConnectionDTO connection(String name) {
        SearchConnectionDTO dto = new SearchConnectionDTO();
        dto.setConnectionName(name);
        dto.setConnectionDriver("org.h2.Driver");
        return dto;
    }

    @Test
    public void connectionInsertAnswersConflictOnRepeatedName() throws Exception {
        String name = "con-" + ComUtil.getId();
        String id = connectionService.insert(connection(name));
        assertEquals(name, connectionService.get(id).getConnectionName());
        // A second insert with the same name returns "conflict" rather than throwing, and the
        // count below shows that no second row was stored.
        assertEquals("conflict", connectionService.insert(connection(name)));
        SearchConnectionDTO byName = new SearchConnectionDTO();
        byName.setConnectionName(name);
        assertEquals(1, connectionService.selectList(byName).size());
    }

    @Test
    public void connectionListIsPagedWithTotals() throws Exception {
        String prefix = "paged-" + ComUtil.getId();
        for (int i = 0; i < 5; i++) {
            connectionService.insert(connection(prefix + i));
        }
        SearchConnectionDTO byName = new SearchConnectionDTO();
        // The name filter is not exact: the bare prefix matches all five connections, prefix0 to
        // prefix4.
        byName.setConnectionName(prefix);
        QueryReqBean<SearchConnectionDTO> req = new QueryReqBean<SearchConnectionDTO>();
        req.setSearchParams(byName);
        // PageParameter(3, 2) is taken as page 3 with 2 rows per page. Five rows give 3 pages, and
        // the last page holds only the fifth row, hence a result size of 1.
        req.setPageParameter(new PageParameter(3, 2));
        QueryRespBean<SearchConnectionDTO> page = connectionService.searchDataConnectionByPage(req);
        assertEquals(1, page.getResult().size());
        assertEquals(5, page.getPageParameter().getTotalCount());
        assertEquals(3, page.getPageParameter().getTotalPage());
        assertEquals(3, page.getPageParameter().getPage());

        // Without a page parameter, the answer still carries one holding the total of 5.
        req.setPageParameter(null);
        assertEquals(5, connectionService.searchDataConnectionByPage(req).getPageParameter().getTotalCount());
    }

    @Test
    public void datasourceInsertConflictAndUpdate() throws Exception {
        SearchDatasourcesDTO dto = new SearchDatasourcesDTO();
        dto.setDatasourceName("ds-" + ComUtil.getId());
        dto.setStatus("1");
        dto.setSqlStatement("select 1");
        String id = datasourcesService.insert(dto);
        assertEquals("conflict", datasourcesService.insert(dto));

        SearchDatasourcesDTO change = new SearchDatasourcesDTO();
        change.setId(id);
        change.setStatus("0");
        // update answers the number of rows changed, 1 here. Status is the only field set on
        // change besides the id.
        assertEquals(1, datasourcesService.update(change));
        SearchDatasourcesDTO stored = datasourcesService.get(id);
        assertEquals("0", stored.getStatus());
        // sqlStatement still reads select 1 although change left it null, so null fields are not
        // written by update.
        assertEquals("select 1", stored.getSqlStatement());
    }

    @Test
    public void detailsInsertListAndDeleteByDatasource() throws Exception {
        String maindataId = ComUtil.getId();
        for (String column : Arrays.asList("TITLE", "BODY")) {
            SearchDetailsDTO detail = new SearchDetailsDTO();
            detail.setMaindataId(maindataId);
            detail.setColumnName(column);
            detailsService.insert(detail);
        }
        SearchDetailsDTO byMain = new SearchDetailsDTO();
        byMain.setMaindataId(maindataId);
        assertEquals(2, detailsService.selectList(byMain).size());
        // Deleting by maindataId removes every setting of that datasource, taking the count from 2
        // to 0.
        detailsService.deleteBymaindataId(maindataId);
        assertTrue(detailsService.selectList(byMain).isEmpty());
    }

    @Test
    public void historyGivesHotWordsAndRelatedWordsMostSearchedFirst() throws Exception {
        String word = ComUtil.getId().substring(0, 8);
        // Save counts are a three times, b twice, c once and zz once. zz does not share the prefix
        // and must stay out of the related list.
        for (String keyWords : Arrays.asList(word + "b", word + "a", word + "a", word + "a", word + "b", word + "c", "zz")) {
            SearchHistoryDTO dto = new SearchHistoryDTO();
            dto.setKeyWords(keyWords);
            // Each save answers a non-empty id, repeats included.
            assertNotEquals("", historyService.insertSearchHistory(dto));
        }
        List<?> related = historyService.findRelateSelect(word);
        // Related words come back distinct and ordered by count: a (3), b (2), c (1).
        assertEquals(Arrays.asList(word + "a", word + "b", word + "c"), related);
        List<?> hot = historyService.findHotWord();
        assertTrue(hot.size() <= 5);
        // The hot list covers all history in the database and holds at most five words, most
        // searched first. The test expects this run's a, saved three times, to lead it.
        assertEquals(word + "a", hot.get(0));
    }
}
