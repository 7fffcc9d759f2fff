/*
 * Checks SearchIndexBuilder against the running Solr through the application context. A search
 * type, a search info whose SQL yields one row, and an index column naming one of that SQL's
 * columns are stored through their services. buildInfoIndex is then run, and the row is found in
 * Solr by text through ISearchBeanDao. The three records are linked by id: the info's classify
 * holds the type's id, and the column's attribute01 holds the info's id. A second test replaces
 * the builder's private solrServer field with a server that does not answer and expects both build
 * methods to report noSolr instead of throwing.
 */
package ixrano.platform6.search.solr;

import static org.junit.Assert.assertEquals;

import ixrano.platform6.commons.utils.ComUtil;
import ixrano.platform6.newsearch.dto.FulltextSearchIndexDTO;
import ixrano.platform6.newsearch.dto.FulltextSearchInfoDTO;
import ixrano.platform6.newsearch.dto.FulltextSearchTypeDTO;
import ixrano.platform6.newsearch.service.FulltextSearchIndexService;
import ixrano.platform6.newsearch.service.FulltextSearchInfoService;
import ixrano.platform6.newsearch.service.FulltextSearchTypeService;
import ixrano.platform6.search.solr.dao.ISearchBeanDao;
import ixrano.platform6.search.solr.dto.SearchBean;

import java.util.Arrays;
import java.util.List;

import org.apache.solr.client.solrj.SolrServer;
import org.apache.solr.client.solrj.impl.HttpSolrServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * The index build and the plain text search of the Solr DAO, on the application's own Spring
 * context and the running Solr.
 */
@RunWith(SpringRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class SearchIndexBuilderTest {
    @Autowired
    private SearchIndexBuilder builder;
    @Autowired
    private ISearchBeanDao repo;
    @Autowired
    private FulltextSearchTypeService typeService;
    @Autowired
    private FulltextSearchInfoService infoService;
    @Autowired
    private FulltextSearchIndexService indexService;

    @Test
    public void builtRowsAreFoundByText() throws Exception {
        String word = "w" + ComUtil.getId();
        FulltextSearchTypeDTO type = new FulltextSearchTypeDTO();
        type.setCode(word);
        type.setParentId("-1");
        // Saving fills in the type's id, which the info's classify reads next.
        typeService.saveFulltextSearchType(type);
        FulltextSearchInfoDTO info = new FulltextSearchInfoDTO();
        info.setId(ComUtil.getId());
        info.setClassify(type.getId());
        info.setIndexType("1");
        // The SQL returns one row with columns T and U, and only T is named as an index column
        // below.
        info.setSqlState("select '" + word + "' as T, 'second' as U");
        infoService.insertSysSearchInfo(info);
        FulltextSearchIndexDTO column = new FulltextSearchIndexDTO();
        column.setAttribute01(info.getId());
        column.setName("T");
        indexService.insertOrUpdateSysSearchIndex(Arrays.asList(column));

        // buildInfoIndex reports the string success when the build goes through.
        assertEquals("success", builder.buildInfoIndex());
        List<SearchBean> found = repo.findByText(word).getContent();
        assertEquals(1, found.size());
        // word is both the T column's value and the type's code, so these two asserts do not tell
        // title and dataType apart.
        assertEquals(word, found.get(0).getTitle());
        assertEquals(word, found.get(0).getDataType());
        // displayInfo carries every column of the row as JSON with lower-cased keys, including U,
        // which is not an index column.
        assertEquals("{\"t\":\"" + word + "\",\"u\":\"second\"}", found.get(0).getDisplayInfo());
    }

    @Test
    public void buildsAnswerNoSolrWhenSolrDoesNotAnswer() throws Exception {
        // The live server is kept so the finally block can put it back. The builder is a bean of
        // the shared context, and leaving the dead server in place would break later tests that
        // use the same context.
        SolrServer live = (SolrServer) ReflectionTestUtils.getField(builder, "solrServer");
        // This points at port 1 on the local machine, where the test expects no Solr to answer.
        ReflectionTestUtils.setField(builder, "solrServer", new HttpSolrServer("http://127.0.0.1:1/solr/search"));
        try {
            assertEquals("noSolr", builder.buildInfoIndex());
            assertEquals("noSolr", builder.buildDatasourceIndex());
        } finally {
            ReflectionTestUtils.setField(builder, "solrServer", live);
        }
    }
}
