/*
 * Exposes REST endpoints under /rest/api/platform6/search for full-text search and search history.
 * text() runs a Solr highlight query, then rewrites each hit: it parses displayInfo JSON into a
 * column map, translates values through the "response" event configuration of the first requested
 * data type, fills displayUrl placeholders through the "formatUrl" configuration, marks index
 * columns in red, and replaces title and content with highlight snippets. The other endpoints
 * count matches, load one bean by id, save a history record, and list hot words or related
 * suggestions. get, findHotWord and findRelateSelect turn exceptions into retCode "500"; the rest
 * let them propagate.
 */
package ixrano.platform6.search.rest;

import ixrano.platform6.commons.utils.JsonHelper;
import ixrano.platform6.core.component.GrantMethod;
import ixrano.platform6.core.rest.msg.ResponseMsg;
import ixrano.platform6.core.rest.resteasy.RestEasyController;
import ixrano.platform6.newsearch.extend.GrantSearch;
import ixrano.platform6.newsearch.service.FulltextSearchEventService;
import ixrano.platform6.search.dto.SearchHistoryDTO;
import ixrano.platform6.search.service.SearchHistoryService;
import ixrano.platform6.search.solr.dao.ISearchBeanDao;
import ixrano.platform6.search.solr.dto.SearchBean;
import ixrano.platform6.search.vo.SearchVO;

import com.fasterxml.jackson.core.type.TypeReference;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.solr.core.query.result.HighlightEntry;
import org.springframework.data.solr.core.query.result.HighlightPage;
import org.springframework.web.util.HtmlUtils;

/**
 * <p> Title: SearchRest.java </p>
 */
@RestEasyController
@Path("/rest/api/platform6/search")
@GrantSearch
public class SearchRest {
    /**
     * Solr repository; findByText returns a HighlightPage carrying the hits, their snippets and
     * the total counts.
     */
    @Autowired
    ISearchBeanDao repo;

    @Autowired
    private SearchHistoryService searchHistoryService;
    /**
     * Supplies per-data-type event configuration, looked up by an event name such as "response" or
     * "formatUrl".
     */
    @Autowired
    private FulltextSearchEventService sysSearchEventService;

    /**
     * solr核心查询方法
     * @param entity 检索条件参数
     * @return
     * @throws Exception
     */
    @SuppressWarnings("rawtypes")
    @POST
    @Path("/text/")
    @Produces("application/json;charset=UTF-8")
    @Consumes("application/json;charset=UTF-8")
    @GrantMethod
    public ResponseMsg<SearchVO<SearchBean>> text(SearchVO<SearchBean> entity) throws Exception {
        ResponseMsg<SearchVO<SearchBean>> responseMsg = new ResponseMsg<SearchVO<SearchBean>>();
        // Both the beans and their snippets are read from this page's highlighted entries, and the
        // result list keeps their order.
        HighlightPage<SearchBean> result = repo.findByText(entity);
        SearchVO<SearchBean> queryRespBean = new SearchVO<>();
        result.getContent();
        List<HighlightEntry<SearchBean>> highlighted = result.getHighlighted();
        List<SearchBean> beanList = new ArrayList<SearchBean>();
        // Date pattern handed to the JSON reader when each bean's displayInfo is parsed.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Both maps start empty so the containsKey checks below are false when no event applies;
        // their shape is infoId to column or key name to a string-to-string map.
        Map<String, Map<String, Map<String, String>>> responseInfoEventMap = new HashMap<String, Map<String, Map<String, String>>>();
        Map<String, Map<String, Map<String, String>>> formatUrlEventMap = new HashMap<String, Map<String, Map<String, String>>>();
        // Only the first requested data type selects the event configuration; without one, no
        // event applies.
        String dataType = null != entity.getDataTypeParameter() && entity.getDataTypeParameter().size() > 0
                ? entity.getDataTypeParameter().get(0) : null;

        // The short circuit keeps a null data type from reaching the event service.
        boolean isExistEvent = dataType != null && sysSearchEventService.isExistEvent(dataType, "response");
        if (isExistEvent)
            responseInfoEventMap = sysSearchEventService.getEventParamMap(dataType, "response");
        boolean isExistUrlEvent = dataType != null && sysSearchEventService.isExistEvent(dataType, "formatUrl");
        if (isExistUrlEvent)
            formatUrlEventMap = sysSearchEventService.getEventParamMap(dataType, "formatUrl");
        boolean flag;
        boolean flagUrl;
        for (int i = 0; i < highlighted.size(); i++) {
            SearchBean searchBean = highlighted.get(i).getEntity();
            // Reset for each bean, because earlier hits must not leak into this one.
            flag = false;
            flagUrl = false;
            List<HighlightEntry.Highlight> highlights = highlighted.get(i).getHighlights();

            //非标准化数据，按事件配置转换展示值
            if(null != searchBean.getDisplayInfo() && !searchBean.getDisplayInfo().equals("")) {
                // displayInfo is a JSON object of column name to string value.
                Map<String, String> customMap = JsonHelper.getInstance().readValue(searchBean.getDisplayInfo(),dateFormat,new TypeReference<Map<String, String>>() {});
                if (responseInfoEventMap.containsKey(searchBean.getInfoId())) {
                    Map<String, Map<String, String>> eventMapTemp = responseInfoEventMap.get(searchBean.getInfoId());
                    for (Map.Entry<String, Map<String, String>> entry : eventMapTemp.entrySet()) {
                        String colName = entry.getKey();
                        // Each configured column present in the parsed map is translated through
                        // its lookup table.
                        flag = customMap.containsKey(colName);
                        if (flag) {
                            String customValue = customMap.get(colName);
                            // For example, with a lookup {"1":"Open"} a status of "1" becomes
                            // "Open", while a status of "3", absent from the table, becomes null.
                            customMap.put(colName, entry.getValue().get(customValue));
                        }
                    }
                }
                // Set even when no response event matched, so every bean with non-empty
                // displayInfo carries its parsed map.
                searchBean.setCustomInfo(customMap);

                if (formatUrlEventMap.containsKey(searchBean.getInfoId())) {
                    Map<String, Map<String, String>> urlEventMapTemp = formatUrlEventMap.get(searchBean.getInfoId());
                    // Only the "display_url" entry of the formatUrl configuration is used; it maps
                    // each placeholder to the column whose value replaces it.
                    flagUrl = urlEventMapTemp.containsKey("display_url");
                    // A bean with an empty displayUrl is left as it is even when a formatUrl rule
                    // exists.
                    if (null != searchBean.getDisplayUrl() && !searchBean.getDisplayUrl().equals("") && flagUrl) {
                        for (Map.Entry<String, String> urlEntry : urlEventMapTemp.get("display_url").entrySet()) {
                            if (customMap.get(urlEntry.getValue()) != null) {
                                // This runs after value translation, so the translated value goes
                                // into the URL. For example, "{id}" mapped to doc_id "42" turns
                                // "view?id={id}" into "view?id=42". A value that the translation
                                // left null leaves its placeholder as it is.
                                String urlTemp = searchBean.getDisplayUrl().replace(urlEntry.getKey(), customMap.get(urlEntry.getValue()));
                                searchBean.setDisplayUrl(urlTemp);
                            }
                        }
                    }
                }

                // indexColName is comma-separated. The values of matching columns are HTML-escaped
                // and wrapped in red font markup. This runs after URL formatting, so URLs get the
                // unwrapped values.
                if (null != searchBean.getIndexColName() &&!searchBean.getIndexColName().equals("")){
                    // Names are split on commas without trimming, so "title, name" yields " name",
                    // which matches no column.
                    String[] colNames = searchBean.getIndexColName().split(",");
                    for (String colNameItem : colNames) {
                        if (customMap.containsKey(colNameItem)) {
                            String colValue = customMap.get(colNameItem);
                            // String.valueOf turns a value left null by translation into the text
                            // "null", giving <font color="red">null</font>.
                            customMap.put(colNameItem, "<font color=\"red\">" +HtmlUtils.htmlEscape(String.valueOf(colValue)) +"</font>");
                        }
                    }
                    searchBean.setCustomInfo(customMap);
                }
            }

            // The stored title and content are HTML-escaped. Highlighted title and content (escaped
            // by hl.encoder=html) replace them, using only the first snippet of each.
            if (null != searchBean.getTitle())
                searchBean.setTitle(HtmlUtils.htmlEscape(searchBean.getTitle()));
            if (null != searchBean.getContent())
                searchBean.setContent(HtmlUtils.htmlEscape(searchBean.getContent()));
            for (HighlightEntry.Highlight hl : highlights) {
                if (hl.getField().getName().equals("title")) {
                    searchBean.setTitle(hl.getSnipplets().get(0));
                }
                if (hl.getField().getName().equals("content")) {
                    searchBean.setContent(hl.getSnipplets().get(0));
                }
            }
            beanList.add(searchBean);
        }
        queryRespBean.setResult(beanList);
        // Total matches across all pages, not the size of beanList.
        queryRespBean.setTotalCount(result.getTotalElements());
        queryRespBean.setTotalPage(result.getTotalPages());
        // page, rows and text are echoed from the request so the client can render its paging
        // controls.
        queryRespBean.setPage(entity.getPage());
        queryRespBean.setRows(entity.getRows());
        queryRespBean.setText(entity.getText());
        responseMsg.setResponseBody(queryRespBean);
        return responseMsg;
    }

    /**
     * 查询总条数
     *
     * @param entity
     * @return
     * @throws Exception
     */
    @POST
    @Path("/getTotalCount/")
    @Produces("application/json;charset=UTF-8")
    @Consumes("application/json;charset=UTF-8")
    public ResponseMsg<SearchVO<SearchBean>> getTotalCount(SearchVO<SearchBean> entity) throws Exception {
        ResponseMsg<SearchVO<SearchBean>> responseMsg = new ResponseMsg<SearchVO<SearchBean>>();
        // Runs the same highlight query as text(), but only the total is returned and the body
        // carries no results.
        HighlightPage<SearchBean> result = repo.findByText(entity);
        SearchVO<SearchBean> queryRespBean = new SearchVO<SearchBean>();
        queryRespBean.setTotalCount(result.getTotalElements());
        responseMsg.setResponseBody(queryRespBean);
        return responseMsg;
    }

    /**
     * 根据信息id查询
     * @param id
     * @return
     * @throws Exception
     */
    @GET
    @Path("/get/{id}")
    @Produces("application/json;charset=UTF-8")
    public ResponseMsg<SearchBean> get(@PathParam("id") String id) throws Exception {
        ResponseMsg<SearchBean> responseMsg = new ResponseMsg<SearchBean>();
        // A failed lookup answers retCode "500" with the error, and no body.
        try {
            SearchBean entity = repo.findOne(id);
            responseMsg.setResponseBody(entity);
        } catch (Exception e) {
            e.printStackTrace();
            responseMsg.setRetCode("500");
            responseMsg.setErrorDesc(e.getMessage());
        }
        return responseMsg;
    }

    /**
     * 保存搜索记录
     */
    @POST
    @Path("/save")
    @Produces("application/json;charset=UTF-8")
    @Consumes("application/json;charset=UTF-8")
    public ResponseMsg<String> insertSearchHistory(SearchHistoryDTO entity) throws Exception {
        ResponseMsg<String> responseMsg = new ResponseMsg<String>();
        // The id returned by the service becomes the response body; unlike the lookup endpoints,
        // failures here propagate instead of becoming retCode "500".
        String id = searchHistoryService.insertSearchHistory(entity);
        responseMsg.setResponseBody(id);
        return responseMsg;
    }

    /**
     * 搜索热词查询
     */
    @GET
    @Path("/findHotWord")
    @Produces("application/json;charset=UTF-8")
    public ResponseMsg<List> findHotWord() throws Exception {
        // Uses a raw List, so the element type is whatever the service returns.
        ResponseMsg<List> responseMsg = new ResponseMsg<List>();
        // A failure answers retCode "500" with the error, leaving the response body unset.
        try {
            List list = searchHistoryService.findHotWord();
            responseMsg.setResponseBody(list);
        } catch (Exception e) {
            e.printStackTrace();
            responseMsg.setRetCode("500");
            responseMsg.setErrorDesc(e.getMessage());
        }
        return responseMsg;
    }

    /**
     * 非标准化字段搜索联想
     * @param keyWords
     * @return
     * @throws Exception
     */
    @POST
    @Path("/findRelateSelect")
    @Produces("application/json;charset=UTF-8")
    @Consumes("application/json;charset=UTF-8")
    public ResponseMsg<List> findRelateSelect(String keyWords) throws Exception {
        ResponseMsg<List> responseMsg = new ResponseMsg<List>();
        try {
            // The whole request body arrives as the keyWords string, and it is passed on
            // unchanged.
            List list = searchHistoryService.findRelateSelect(keyWords);
            responseMsg.setResponseBody(list);
        } catch (Exception e) {
            e.printStackTrace();
            responseMsg.setRetCode("500");
            responseMsg.setErrorDesc(e.getMessage());
        }
        return responseMsg;
    }

}
