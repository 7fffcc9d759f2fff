/*
 * Builds a filter query that keeps only documents whose secret field equals one of the given
 * values. SearchBeanDaoImpl adds it only when the list is non-empty.
 */
package ixrano.platform6.search.solr.filter;

import ixrano.platform6.search.solr.field.SearchSearchableFields;

import java.io.Serializable;
import java.util.List;

import org.springframework.data.solr.core.query.Criteria;
import org.springframework.data.solr.core.query.SimpleFilterQuery;

/**
 * 密级过滤
 */
public class SecretFilter extends SimpleFilterQuery  implements Serializable{

	private static final long serialVersionUID = 6416870437561702492L;

	public SecretFilter(List<String> list) {
		super(new Criteria(SearchSearchableFields.SECRET).in(list));
	}

}
