/*
 * Rebuilds the Solr index from two kinds of source: full-text search infos and enabled search
 * datasources. Each public build method pings Solr first and returns "noSolr" without touching
 * anything if Solr is down. Sources are then processed one at a time: their old documents are
 * deleted by query, then new ones are built either from SQL rows, one document per row saved
 * through crudDao, or from folder files, one extract request per file run on solrExecutor and
 * awaited. A failing source is logged and skipped, and one commit at the end publishes all deletes
 * and adds.
 */
package ixrano.platform6.search.solr;

import ixrano.platform6.commons.utils.JsonHelper;
import ixrano.platform6.core.rest.msg.QueryReqBean;
import ixrano.platform6.newsearch.dto.FulltextSearchIndexDTO;
import ixrano.platform6.newsearch.dto.FulltextSearchInfoDTO;
import ixrano.platform6.newsearch.service.FulltextSearchIndexService;
import ixrano.platform6.newsearch.service.FulltextSearchInfoService;
import ixrano.platform6.newsearch.service.FulltextSearchTypeService;
import ixrano.platform6.search.dto.SearchConnectionDTO;
import ixrano.platform6.search.dto.SearchDatasourcesDTO;
import ixrano.platform6.search.dto.SearchDetailsDTO;
import ixrano.platform6.search.service.SearchConnectionService;
import ixrano.platform6.search.service.SearchDatasourcesService;
import ixrano.platform6.search.service.SearchDetailsService;
import ixrano.platform6.search.solr.dao.ICrudDao;
import ixrano.platform6.search.solr.dto.SearchableSearchBean;
import ixrano.platform6.search.util.JdbcUtil;

import java.io.File;
import java.net.URLConnection;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import javax.annotation.Resource;

import org.apache.solr.client.solrj.SolrServer;
import org.apache.solr.client.solrj.request.ContentStreamUpdateRequest;
import org.apache.solr.client.solrj.util.ClientUtils;
import org.apache.solr.common.SolrInputDocument;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.task.AsyncTaskExecutor;
import org.springframework.stereotype.Component;

/**
 * 重建索引：全文检索信息（数据库行或磁盘文件）与搜索数据源
 */
@Component
public class SearchIndexBuilder {
    private static final Logger logger = LoggerFactory.getLogger(SearchIndexBuilder.class);

    @Autowired
    private SolrServer solrServer;
    @Autowired
    private ICrudDao crudDao;
    @Resource(name = "solrExecutor")
    private AsyncTaskExecutor solrExecutor;
    @Autowired
    private FulltextSearchInfoService fulltextSearchInfoService;
    @Autowired
    private FulltextSearchIndexService fulltextSearchIndexService;
    @Autowired
    private FulltextSearchTypeService fulltextSearchTypeService;
    @Autowired
    private SearchDatasourcesService searchDatasourcesService;
    @Autowired
    private SearchDetailsService searchDetailsService;
    @Autowired
    private SearchConnectionService searchConnectionService;

    /**
     * 重建全部全文检索信息的索引
     * @return "noSolr"（solr不可用）或 "success"
     */
    public String buildInfoIndex() throws Exception {
        // Checked before any deleteByQuery, so a down server leaves the existing index untouched.
        if (!isSolrUp()) {
            return "noSolr";
        }
        QueryReqBean<FulltextSearchInfoDTO> queryReqBean = new QueryReqBean<FulltextSearchInfoDTO>();
        // An empty DTO is passed as the search params, so this code sets no filter field.
        queryReqBean.setSearchParams(new FulltextSearchInfoDTO());
        for (FulltextSearchInfoDTO info : fulltextSearchInfoService.searchSysSearchInfo(queryReqBean)) {
            // Caught for each info so one bad source does not stop the rest; if the failure came
            // after removeSource, the commit below still publishes the deletion of that info's old
            // documents with nothing added in their place.
            try {
                indexInfo(info);
            } catch (Exception e) {
                logger.error("重建信息索引出错：" + info.getId(), e);
            }
        }
        // One commit for the whole run makes the deletions and additions of all infos visible
        // together.
        solrServer.commit();
        return "success";
    }

    private void indexInfo(FulltextSearchInfoDTO info) throws Exception {
        // Old documents go first, so rows that left the query do not linger and the new ids, which
        // start again at _1, are not mixed with old ones.
        removeSource(info.getId());
        Map<String, String> fields = new LinkedHashMap<String, String>();
        fields.put(SearchableSearchBean.DATATYPE_FIELD, fulltextSearchTypeService.getFulltextSearchType(info.getClassify()).getCode());
        fields.put(SearchableSearchBean.DISPLAYNAME_FIELD, info.getName());
        fields.put(SearchableSearchBean.OPENTYPE_FIELD, info.getOpenType());
        // Every info document is marked with secret "1"; only datasource rows can carry another
        // value.
        fields.put(SearchableSearchBean.SECRET_FIELD, "1");
        if ("0".equals(info.getIndexType())) {
            indexFiles(info.getId(), info.getAttribute02(), fields);
            return;
        }
        fields.put(SearchableSearchBean.DISPLAYURL_FIELD, info.getOpenUrl());
        FulltextSearchIndexDTO param = new FulltextSearchIndexDTO();
        param.setAttribute01(info.getId());
        List<FulltextSearchIndexDTO> indexCols = fulltextSearchIndexService.searchSysSearchIndex(param);
        Connection conn;
        // The exact value "cc" reads driver, url, user and password from getCCConInfo, keyed by
        // attribute03; any other value uses the local connection. queryRows closes whichever
        // connection is chosen.
        if ("cc".equals(info.getDataSource())) {
            Map<String, String> conInfo = fulltextSearchIndexService.getCCConInfo(info.getAttribute03());
            conn = JdbcUtil.getConnection(conInfo.get("driver"), conInfo.get("url"), conInfo.get("user"), conInfo.get("password"));
        } else {
            conn = fulltextSearchIndexService.getLocalConInfo();
        }
        List<SolrInputDocument> docs = new ArrayList<SolrInputDocument>();
        for (Map<String, String> row : queryRows(conn, info.getSqlState())) {
            // Ids number rows from 1 in query order: for info "A" with three rows, docs.size() is
            // 0, 1 and 2, giving A_1, A_2 and A_3. A row keeps its id only while the SQL keeps its
            // ordering.
            SolrInputDocument doc = newDocument(info.getId() + "_" + (docs.size() + 1), info.getId(), fields);
            List<String> names = new ArrayList<String>();
            List<String> values = new ArrayList<String>();
            for (FulltextSearchIndexDTO col : indexCols) {
                // Lowercased to match the keys from queryRows; a configured column missing from
                // the result contributes an empty string.
                String name = col.getName().toLowerCase();
                String value = row.getOrDefault(name, "");
                names.add(name);
                values.add(value);
                // Only "Y" adds the dynamic name + "_s" field; every configured column still
                // counts toward the title, content and index_col_name.
                if ("Y".equals(col.getValid())) {
                    doc.addField(name + "_s", value);
                }
            }
            // Title is the value of the first configured column, and content is all of the values
            // joined with spaces: values "Hi" and "text" give title "Hi" and content "Hi text".
            // With no configured columns, both are empty.
            doc.addField(SearchableSearchBean.TITLE_FIELD, values.isEmpty() ? "" : values.get(0));
            doc.addField(SearchableSearchBean.CONTENT_FIELD, String.join(" ", values));
            // Display info is the whole row as JSON, including columns not configured for this
            // info.
            doc.addField(SearchableSearchBean.DISPLAYINFO_FIELD, JsonHelper.getInstance().writeValueAsString(row));
            doc.addField("index_col_name", String.join(",", names));
            docs.add(doc);
        }
        saveDocuments(docs);
    }

    /**
     * 重建全部启用的搜索数据源的索引
     * @return "noSolr"（solr不可用）或 "success"
     */
    public String buildDatasourceIndex() throws Exception {
        if (!isSolrUp()) {
            return "noSolr";
        }
        // Only status "1" is set in the filter, so disabled datasources are neither cleared nor
        // rebuilt.
        SearchDatasourcesDTO enabled = new SearchDatasourcesDTO();
        enabled.setStatus("1");
        for (SearchDatasourcesDTO ds : searchDatasourcesService.selectList(enabled)) {
            try {
                indexDatasource(ds);
            } catch (Exception e) {
                logger.error("重建数据源索引出错：" + ds.getId(), e);
            }
        }
        solrServer.commit();
        return "success";
    }

    private void indexDatasource(SearchDatasourcesDTO ds) throws Exception {
        removeSource(ds.getId());
        Map<String, String> fields = new LinkedHashMap<String, String>();
        fields.put(SearchableSearchBean.DATATYPE_FIELD, ds.getDatasourceName());
        fields.put(SearchableSearchBean.DISPLAYNAME_FIELD, ds.getDisplayName());
        if ("0".equals(ds.getType())) {
            fields.put(SearchableSearchBean.SECRET_FIELD, "1");
            indexFiles(ds.getId(), ds.getDocPath(), fields);
            return;
        }
        fields.put(SearchableSearchBean.DISPLAYURL_FIELD, ds.getDisplayUrl());
        SearchDetailsDTO param = new SearchDetailsDTO();
        param.setMaindataId(ds.getId());
        List<SearchDetailsDTO> details = searchDetailsService.selectList(param);
        // Connection settings come from the SEARCH_CONNECTION row named by connectionFk; queryRows
        // closes the connection.
        SearchConnectionDTO con = searchConnectionService.get(ds.getConnectionFk());
        Connection conn = JdbcUtil.getConnection(con.getConnectionDriver(), con.getConnectionUrl(),
                con.getConnectionUsername(), con.getConnectionPassword());
        List<SolrInputDocument> docs = new ArrayList<SolrInputDocument>();
        for (Map<String, String> row : queryRows(conn, ds.getSqlStatement())) {
            SolrInputDocument doc = newDocument(ds.getId() + "_" + (docs.size() + 1), ds.getId(), fields);
            List<String> titles = new ArrayList<String>();
            List<String> contents = new ArrayList<String>();
            List<String> indexed = new ArrayList<String>();
            Map<String, String> stored = new LinkedHashMap<String, String>();
            // The row's secret defaults to "1". Each secreted column with a non-empty value
            // overwrites it, so columns holding "3" and "" give "3", and columns holding "3" and
            // "5" give "5".
            String secret = "1";
            for (SearchDetailsDTO detail : details) {
                String name = detail.getColumnName().toLowerCase();
                String value = row.getOrDefault(name, "");
                // A column belongs to title, content or neither; stored, indexed and secreted are
                // separate flags checked for every column.
                if ("title".equals(detail.getBelong())) {
                    titles.add(value);
                } else if ("content".equals(detail.getBelong())) {
                    contents.add(value);
                }
                if ("1".equals(detail.getStored())) {
                    // Only stored columns reach the display info JSON, unlike the info path, which
                    // stores the whole row.
                    stored.put(name, value);
                }
                if ("1".equals(detail.getIndexed())) {
                    indexed.add(name);
                    doc.addField(name + "_s", value);
                }
                if ("1".equals(detail.getSecreted()) && !value.isEmpty()) {
                    secret = value;
                }
            }
            doc.addField(SearchableSearchBean.TITLE_FIELD, String.join(" ", titles));
            doc.addField(SearchableSearchBean.CONTENT_FIELD, String.join(" ", contents));
            doc.addField(SearchableSearchBean.SECRET_FIELD, secret);
            doc.addField(SearchableSearchBean.DISPLAYINFO_FIELD, JsonHelper.getInstance().writeValueAsString(stored));
            doc.addField("index_col_name", String.join(",", indexed));
            docs.add(doc);
        }
        saveDocuments(docs);
    }

    private boolean isSolrUp() {
        try {
            // A ping status of 0 counts as up; any exception, such as a refused connection, is
            // logged at info level and treated as down.
            return solrServer.ping().getStatus() == 0;
        } catch (Exception e) {
            logger.info("solr不可用：" + e.getMessage());
            return false;
        }
    }

    /** 删除某个信息或数据源原有的全部索引文档 */
    private void removeSource(String sourceId) throws Exception {
        // Escaped so that query-parser characters in an id are taken literally.
        String id = ClientUtils.escapeQueryChars(sourceId);
        // Removes documents whose INFOID_FIELD or attr_infoid equals the id; the deletion becomes
        // visible only at the next commit.
        solrServer.deleteByQuery(SearchableSearchBean.INFOID_FIELD + ":" + id + " OR attr_infoid:" + id);
    }

    private void saveDocuments(List<SolrInputDocument> docs) {
        if (!docs.isEmpty()) {
            crudDao.save(docs);
        }
    }

    private SolrInputDocument newDocument(String id, String sourceId, Map<String, String> fields) {
        Date now = new Date();
        SolrInputDocument doc = new SolrInputDocument();
        doc.addField(SearchableSearchBean.ID_FIELD, id);
        doc.addField(SearchableSearchBean.INFOID_FIELD, sourceId);
        // Both dates come from the same now. lastupdate is yyyyMMdd read as a long, so a later day
        // always compares greater, and displaydate is the readable yyyy-MM-dd form.
        doc.addField(SearchableSearchBean.LASTUPDATE_FIELD, Long.parseLong(new SimpleDateFormat("yyyyMMdd").format(now)));
        doc.addField(SearchableSearchBean.DISPLAYDATE_FIELD, new SimpleDateFormat("yyyy-MM-dd").format(now));
        for (Map.Entry<String, String> field : fields.entrySet()) {
            // Null values, such as a missing openType, are left out instead of being added as
            // empty fields.
            if (field.getValue() != null) {
                doc.addField(field.getKey(), field.getValue());
            }
        }
        return doc;
    }

    /** 执行sql，每行为小写列名到文本值的映射 */
    private List<Map<String, String>> queryRows(Connection conn, String sql) throws Exception {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        Statement ps = null;
        ResultSet rs = null;
        try {
            ps = conn.createStatement();
            rs = ps.executeQuery(sql);
            ResultSetMetaData rsmd = rs.getMetaData();
            while (rs.next()) {
                Map<String, String> row = new LinkedHashMap<String, String>();
                // JDBC columns are 1-based and getColumnLabel honours SQL aliases; if two labels
                // lowercase to the same key, the later column overwrites the earlier one in the
                // map.
                for (int i = 1; i <= rsmd.getColumnCount(); i++) {
                    String value = rs.getString(i);
                    row.put(rsmd.getColumnLabel(i).toLowerCase(), value == null ? "" : value);
                }
                rows.add(row);
            }
        } finally {
            // Closes the result set, the statement and the connection itself, so each connection
            // passed in serves one query only and must not be reused by the caller.
            JdbcUtil.close(rs, ps, conn);
        }
        return rows;
    }

    /** 目录下的文件逐个交给solr的extract处理器 */
    private void indexFiles(String sourceId, String folder, Map<String, String> fields) throws Exception {
        // A null folder, a missing path or a path that is not a directory all give null and end
        // the method with a log line; listFiles here keeps regular files only, so subfolders are
        // not searched.
        File[] files = folder == null ? null : new File(folder).listFiles(File::isFile);
        if (files == null) {
            logger.info("索引目录不存在：" + folder);
            return;
        }
        List<Future<String>> results = new ArrayList<Future<String>>();
        for (File file : files) {
            Date modified = new Date(file.lastModified());
            ContentStreamUpdateRequest up = new ContentStreamUpdateRequest("/update/extract");
            String contentType = URLConnection.guessContentTypeFromName(file.getName());
            // The type is guessed from the file name; an unknown extension falls back to
            // application/octet-stream.
            up.addFile(file, contentType == null ? "application/octet-stream" : contentType);
            // The id joins the source id and the file name: source "A" and file "report.pdf" give
            // "A_report.pdf". Names are unique within one folder, so these ids do not collide.
            up.setParam("literal.id", sourceId + "_" + file.getName());
            // Set under the literal name infoid rather than through INFOID_FIELD; removeSource
            // matches both INFOID_FIELD and attr_infoid.
            up.setParam("literal.infoid", sourceId);
            up.setParam("literal." + SearchableSearchBean.TITLE_FIELD, file.getName());
            up.setParam("literal." + SearchableSearchBean.DISPLAYURL_FIELD, file.getAbsolutePath());
            // File documents are dated by the file's last-modified time, not by the rebuild time
            // that newDocument uses.
            up.setParam("literal." + SearchableSearchBean.LASTUPDATE_FIELD, new SimpleDateFormat("yyyyMMdd").format(modified));
            up.setParam("literal." + SearchableSearchBean.DISPLAYDATE_FIELD, new SimpleDateFormat("yyyy-MM-dd").format(modified));
            for (Map.Entry<String, String> field : fields.entrySet()) {
                if (field.getValue() != null) {
                    up.setParam("literal." + field.getKey(), field.getValue());
                }
            }
            results.add(solrExecutor.submit(new ContentStreamUpdate(solrServer, up)));
        }
        for (Future<String> result : results) {
            // get blocks on each upload in turn. The first failed upload throws an
            // ExecutionException, which ends this source in the caller's catch while later uploads
            // may still be running.
            result.get();
        }
    }
}
