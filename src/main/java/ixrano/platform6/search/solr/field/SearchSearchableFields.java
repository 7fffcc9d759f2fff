/*
 * Lists Solr field names as Spring Data Field objects, so criteria and highlight options can refer
 * to them without raw strings.
 */
package ixrano.platform6.search.solr.field;

import org.springframework.data.solr.core.query.Field;

public enum SearchSearchableFields implements Field {
	TEXT("text"), TITLE("title"), CONTENT("content"), SECRET("secret");

	private final String fieldName;

	private SearchSearchableFields(String fieldName) {
		this.fieldName = fieldName;
	}

	@Override
	public String getName() {
		return fieldName;
	}

}
