package ixrano.platform6.newsearch.event;

import java.util.List;

import org.springframework.data.solr.core.query.Criteria;

/**
 * 搜索条件接口，方便在实例中编写条件
 */
public interface QueryEventInterface {

    /**
     * 编写实例条件
     * @return
     */
    List<Criteria> getIndexTerm();

    /**
     * 需要索引存储的列
     * @return
     */
    List<String> getIndexCols();

    /**
     * 获取同一类型中其他信息的ID
     * @return
     */
    List<String> getInfoIdList();
}
