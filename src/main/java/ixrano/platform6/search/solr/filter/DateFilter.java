/*
 * Builds a filter query that keeps documents whose last_update lies between the first list
 * element, parsed as a long, and 999999999, both ends included. Any further elements are ignored.
 * A non-numeric first element throws NumberFormatException.
 */
package ixrano.platform6.search.solr.filter;

import ixrano.platform6.search.solr.dto.SearchableSearchBean;

import java.io.Serializable;
import java.util.List;

import org.springframework.data.solr.core.query.Criteria;
import org.springframework.data.solr.core.query.SimpleFilterQuery;

/**
 * 时间过滤器
 */
public class DateFilter  extends SimpleFilterQuery  implements Serializable{

	private static final long serialVersionUID = -4627066541868551914L;

	public DateFilter(List<String> list) {
		super(new Criteria(SearchableSearchBean.LASTUPDATE_FIELD.toLowerCase()).between(Long.parseLong(list.get(0)), 999999999));
	}
  
}
