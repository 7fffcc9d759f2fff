/*
 * Base for link builders bound to one search info record through infoId, which must be set by a
 * constructor or the setter before any call. getIndexCols reads the index rows whose attribute01
 * equals infoId and returns their names lowercased. getDisplayUrl reads the info record with that
 * id and returns its openUrl. formatUrl returns an empty map for subclasses to fill. Service
 * failures are printed, and the method then falls back to an empty list or an empty string.
 */
package ixrano.platform6.newsearch.event;

import ixrano.platform6.core.rest.msg.QueryReqBean;
import ixrano.platform6.core.spring.SpringFactory;
import ixrano.platform6.newsearch.dto.FulltextSearchIndexDTO;
import ixrano.platform6.newsearch.dto.FulltextSearchInfoDTO;
import ixrano.platform6.newsearch.service.FulltextSearchIndexService;
import ixrano.platform6.newsearch.service.FulltextSearchInfoService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 组装连接类抽象
 */
public abstract class FormatUrlEventAbst implements FormatUrlEventInterface {

    /**
     * Id of the info record that every lookup filters on; it is package-private, so subclasses in
     * this package can read it directly.
     */
    String infoId;

    public FormatUrlEventAbst(){

    }

    public FormatUrlEventAbst(String infoId){
        this.infoId = infoId;
    }

    /**
     * Both services are looked up in the Spring context as each instance is built, before any
     * constructor body runs, so the context must already hold these beans.
     */
    private FulltextSearchIndexService fulltextSearchIndexService = (FulltextSearchIndexService) SpringFactory.getBean("fulltextSearchIndexService");

    private FulltextSearchInfoService fulltextSearchInfoService = (FulltextSearchInfoService) SpringFactory.getBean("fulltextSearchInfoService");

    /**
     * 需要索引存储的列
     * @return
     */
    @Override
    public List<String> getIndexCols(){
        List<FulltextSearchIndexDTO> list = new ArrayList<>();
        List<String> listCols = new ArrayList<>();
        FulltextSearchIndexDTO fulltextSearchIndexDTO = new FulltextSearchIndexDTO();
        fulltextSearchIndexDTO.setAttribute01(infoId);
        // If the search throws, list keeps the empty list made above, and an empty column list is
        // returned.
        try {
            list = fulltextSearchIndexService.searchSysSearchIndex(fulltextSearchIndexDTO);
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (FulltextSearchIndexDTO item : list) {
            listCols.add(item.getName().toLowerCase());
        }
        return listCols;
    }

    /**
     * 具体业务模块中编写点击后对应跳转的静态页面url
     * @return
     */
    @Override
    public String getDisplayUrl(){
        QueryReqBean<FulltextSearchInfoDTO> queryReqBean = new QueryReqBean<FulltextSearchInfoDTO>();
        FulltextSearchInfoDTO fulltextSearchInfoDTO = new FulltextSearchInfoDTO();
        fulltextSearchInfoDTO.setId(infoId);
        queryReqBean.setSearchParams(fulltextSearchInfoDTO);
        String displayUrl = "";
        try {
            List<FulltextSearchInfoDTO> infoList = fulltextSearchInfoService.searchSysSearchInfo(queryReqBean);
            // Only the first match is used; an empty result throws IndexOutOfBoundsException,
            // which is caught below and leaves the empty string.
            displayUrl = infoList.get(0).getOpenUrl();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return displayUrl;
    }

    /**
     * 连接处理
     * @return
     */
    @Override
    public Map<String,Map<String,String>> formatUrl(){
        // A new map is made on each call, so the base result is always empty.
        Map<String,Map<String,String>> map = new HashMap<>();
        // 具体逻辑在子类中编写
        return map;
    }

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }
}
