/*
 * Base for result editors bound to one search info record through infoId, which is set by a
 * constructor or the setter before use. getIndexCols returns the lowercased names of the index
 * rows whose attribute01 equals infoId, without the _s suffix that QueryEventAbst adds.
 * getDisplayUrl returns the openUrl of the info record with that id. formatIndexCol returns an
 * empty map for subclasses to fill with attribute names and values. Service errors are printed,
 * and empty results are returned.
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
 * 结果编辑类抽象类
 */
public abstract class ResponseEventAbst implements ResponseEventInterface{

    String infoId;

    public ResponseEventAbst(){

    }

    public ResponseEventAbst(String infoId){
        this.infoId = infoId;
    }

    /**
     * Fetched from the Spring context as each instance is built, ahead of the constructor body.
     */
    private FulltextSearchIndexService fulltextSearchIndexService = (FulltextSearchIndexService) SpringFactory.getBean("fulltextSearchIndexService");

    private FulltextSearchInfoService fulltextSearchInfoService = (FulltextSearchInfoService) SpringFactory.getBean("fulltextSearchInfoService");

    /**
     * 需要索引存储的列
     * @return
     */
    @Override
    public List<String> getIndexCols(){
        List<FulltextSearchIndexDTO> list = new ArrayList<FulltextSearchIndexDTO>();
        List<String> listCols = new ArrayList<String>();
        FulltextSearchIndexDTO fulltextSearchIndexDTO = new FulltextSearchIndexDTO();
        // Only attribute01 is set here, while the query variant also sets valid to Y.
        fulltextSearchIndexDTO.setAttribute01(infoId);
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
            // Only the first match is used; an empty result throws, the exception is caught below,
            // and the empty string is kept.
            displayUrl = infoList.get(0).getOpenUrl();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return displayUrl;
    }

    /**
     * 编写存入数据去除属性的名称和属性值
     * @return
     */
    @Override
    public Map<String, Map<String, String>> formatIndexCol(){
        // The outer keys and the inner map contents are left to subclasses; the base returns a new
        // empty map on each call.
        Map<String, Map<String, String>> map = new HashMap<>();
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
