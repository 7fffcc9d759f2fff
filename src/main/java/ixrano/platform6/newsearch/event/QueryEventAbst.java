/*
 * Builds Solr Criteria for a query scoped to one info record (infoId) and its type (typeId).
 * getInfoIdList looks up the info records whose classify equals typeId and keeps every id except
 * infoId. getCriteriaList joins those ids with a caller-supplied column condition on the current
 * record. getIndexCols lists the valid index columns of infoId as lowercased names with an _s
 * suffix. Both ids come from a constructor or the setters and must be set before these calls;
 * service errors are printed and yield empty lists.
 */
package ixrano.platform6.newsearch.event;

import ixrano.platform6.core.rest.msg.QueryReqBean;
import ixrano.platform6.core.spring.SpringFactory;
import ixrano.platform6.newsearch.dto.FulltextSearchIndexDTO;
import ixrano.platform6.newsearch.dto.FulltextSearchInfoDTO;
import ixrano.platform6.newsearch.service.FulltextSearchIndexService;
import ixrano.platform6.newsearch.service.FulltextSearchInfoService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.data.solr.core.query.Criteria;

/**
 * 条件设置类(抽象)
 */
public class QueryEventAbst implements QueryEventInterface{

    /**
     * Looked up in the Spring context when the instance is created, so the context must hold this
     * bean by then.
     */
    private FulltextSearchIndexService fulltextSearchIndexService = (FulltextSearchIndexService) SpringFactory.getBean("fulltextSearchIndexService");

    private FulltextSearchInfoService fulltextSearchInfoService = (FulltextSearchInfoService) SpringFactory.getBean("fulltextSearchInfoService");

    /**
     * infoId is the record being searched; typeId is the classify value whose other records are
     * matched as well.
     */
    String infoId;
    String typeId;

    public QueryEventAbst(){

    }

    public QueryEventAbst(String infoId){
        this.infoId = infoId;
    }

    /**
     * 编写实例条件(子类重写该方法编写具体条件)
     * @return
     */
    @Override
    public List<Criteria> getIndexTerm(){
        // Empty by default, so a class that does not override this produces no condition.
        List<Criteria> list = new ArrayList<>();
        return list;
    }

    /**
     * 需要索引存储的列(仅有效的列)
     * @return
     */
    @Override
    public List<String> getIndexCols(){
        List<FulltextSearchIndexDTO> list = new ArrayList<>();
        List<String> listCols = new ArrayList<>();
        FulltextSearchIndexDTO fulltextSearchIndexDTO = new FulltextSearchIndexDTO();
        // Only rows marked valid Y and tied to this infoId are read; for example, a name TITLE
        // becomes title_s.
        fulltextSearchIndexDTO.setValid("Y");
        fulltextSearchIndexDTO.setAttribute01(infoId);
        try {
            list = fulltextSearchIndexService.searchSysSearchIndex(fulltextSearchIndexDTO);
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (FulltextSearchIndexDTO item : list) {
            listCols.add(item.getName().toLowerCase() + "_s");
        }
        return listCols;
    }

    /**
     * 构造条件
     * @return
     */
    public List<Criteria> getCriteriaList(Criteria conditionCurrentCol){
        List<Criteria> listCri = new ArrayList<>();
        List<String> infoIdList = getInfoIdList();
        Criteria conditionCurrentDb = new Criteria("infoId").is(getInfoId());
        // Current-record clause: infoId must equal getInfoId() and conditionCurrentCol must also
        // hold.
        Criteria conditionCurrent = conditionCurrentDb.and(conditionCurrentCol);
        Criteria condition;
        // Example: infoId A with type records A, B and C gives (infoId in [B,C] or attr_infoid in
        // [B,C]) or (infoId is A and the column condition); when there are no other ids, only the
        // second group remains.
        if(infoIdList.size()>0){
            Criteria conditionOtherDb = new Criteria("infoId").in(infoIdList);
            Criteria conditionOtherDoc = new Criteria("attr_infoid").in(infoIdList);
            Criteria conditionOther = conditionOtherDb.or(conditionOtherDoc);
            condition = conditionOther.or(conditionCurrent);
        }else{
            condition = conditionCurrent;
        }
        // The list always holds exactly one Criteria, whichever branch ran.
        listCri.add(condition);
        return listCri;
    }

    /**
     * 获取同一类型中其他信息的ID
     * @return
     */
    @Override
    public List<String> getInfoIdList(){
        List<String> infoIdList = new ArrayList<>();
        QueryReqBean<FulltextSearchInfoDTO> queryReqBean = new QueryReqBean<FulltextSearchInfoDTO>();
        FulltextSearchInfoDTO fulltextSearchInfoDTO = new FulltextSearchInfoDTO();
        fulltextSearchInfoDTO.setClassify(typeId);
        queryReqBean.setSearchParams(fulltextSearchInfoDTO);
        List<FulltextSearchInfoDTO> listInfoTemp = new ArrayList<>();
        try {
            listInfoTemp = fulltextSearchInfoService.searchSysSearchInfo(queryReqBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (FulltextSearchInfoDTO item : listInfoTemp) {
            // The current record is left out here because getCriteriaList matches it separately,
            // under the column condition.
            if(!item.getId().equals(infoId)){
                infoIdList.add(item.getId());
            }
        }
        return infoIdList;
    }

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
}
