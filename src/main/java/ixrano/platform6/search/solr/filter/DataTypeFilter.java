/*
 * Builds a filter query that keeps only documents whose data_type equals one of the given values.
 * SearchBeanDaoImpl creates it only for a non-empty list.
 */
package ixrano.platform6.search.solr.filter;

import ixrano.platform6.search.solr.dto.SearchableSearchBean;

import java.io.Serializable;
import java.util.List;

import org.springframework.data.solr.core.query.Criteria;
import org.springframework.data.solr.core.query.SimpleFilterQuery;

/**
 * 类型过滤器
 */
public class DataTypeFilter  extends SimpleFilterQuery  implements Serializable{

	private static final long serialVersionUID = -4627066541868551912L;

	public DataTypeFilter(List<String> list) {
		super(new Criteria(SearchableSearchBean.DATATYPE_FIELD).in(list));
	}
  
}
