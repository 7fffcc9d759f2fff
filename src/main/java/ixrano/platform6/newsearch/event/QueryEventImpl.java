/*
 * Shows how a concrete query is written: a fixed name_s condition is passed to getCriteriaList, so
 * infoId and typeId must be set through the setters first.
 */
package ixrano.platform6.newsearch.event;

import java.util.List;

import org.springframework.data.solr.core.query.Criteria;

/**
 * 不同搜索实现中编写条件
 */
public class QueryEventImpl extends QueryEventAbst {

    /**
     * 构建条件：(同类型其他信息) or (当前信息 and 字段条件)
     * @return
     */
    @Override
    public List<Criteria> getIndexTerm(){
        getIndexCols();
        // 条件对应的Solr字段和值
        Criteria conditionCurrentCol = new Criteria("name_s").is("业务信息");
        return getCriteriaList(conditionCurrentCol);
    }

}
