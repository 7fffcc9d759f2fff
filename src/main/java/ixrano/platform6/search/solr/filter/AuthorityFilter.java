/*
 * Solr filter query limiting matches to documents whose authority field holds any listed value.
 */
package ixrano.platform6.search.solr.filter;

import java.io.Serializable;
import java.util.List;

import org.springframework.data.solr.core.query.Criteria;
import org.springframework.data.solr.core.query.SimpleFilterQuery;

/**
 * 功能描述： 搜索引擎的权限过滤器类型*/
public class AuthorityFilter extends SimpleFilterQuery implements Serializable {

	private static final long serialVersionUID = -4627066531868521912L;

	/**
	 * 权限过滤器初始化
	 * 
	 * @param list
	 *            List<String>
	 */
	public AuthorityFilter(List<String> list) {
		// Builds the criteria "authority in list" once, at construction.
		super(new Criteria("authority").in(list));
	}

}
