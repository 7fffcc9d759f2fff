package ixrano.platform6.newsearch.event;

import java.util.List;
import java.util.Map;

/**
 * 结果编辑类接口
 */
public interface ResponseEventInterface {

    /**
     * 编写存入数据去除属性的名称和属性值
     * @return
     */
    Map<String,Map<String,String>> formatIndexCol();

    /**
     * 具体业务模块中编写点击后对应跳转的静态页面url
     * @return
     */
    String getDisplayUrl();

    /**
     * 需要索引存储的列
     * @return
     */
    List<String> getIndexCols();

}
