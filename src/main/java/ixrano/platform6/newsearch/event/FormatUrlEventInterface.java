package ixrano.platform6.newsearch.event;

import java.util.List;
import java.util.Map;

/**
 * 用于组装连接
 */
public interface FormatUrlEventInterface {

    /**
     * 需要索引存储的列
     * @return
     */
    List<String> getIndexCols();

    /**
     * 具体业务模块中编写点击后对应跳转的静态页面url
     * @return
     */
    String getDisplayUrl();

    /**
     * 连接处理
     * 需要组装的字段及参数
     * @return
     */
    Map<String,Map<String,String>> formatUrl();
}
