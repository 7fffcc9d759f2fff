/*
 * Holds the Solr field names used when building criteria and filters. DataTypeFilter uses
 * data_type and DateFilter uses last_update. Several names repeat in SearchSearchableFields, so a
 * rename must be made in both places to keep them on the same index field.
 */
package ixrano.platform6.search.solr.dto;

public interface SearchableSearchBean {
	public static final String ID_FIELD = "id";
	public static final String TEXT_FIELD = "text";
	public static final String DISPLAYDATE_FIELD = "display_date";
	public static final String LASTUPDATE_FIELD = "last_update";
	public static final String CONTENT_FIELD = "content";
	public static final String DISPLAYURL_FIELD = "display_url";
	public static final String DISPLAYNAME_FIELD = "display_name";
	public static final String SECRET_FIELD = "secret";
	public static final String TITLE_FIELD = "title";
	public static final String DATATYPE_FIELD = "data_type";
	public static final String DOC_FIELD = "doc_type";
	public static final String OPENTYPE_FIELD="open_type";
	public static final String DISPLAYINFO_FIELD="display_info";
	public static final String INFOID_FIELD="infoId";
}
