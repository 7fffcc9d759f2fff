/*
 * Maps one Solr document to a Java object through SolrJ's @Field binding, so query results can be
 * bound into it and beans can be written back as documents. Every annotated field takes its Solr
 * field name from a constant of SearchableSearchBean, except indexColName, whose name is written
 * inline. customInfo has no annotation, so the binder neither fills it nor writes it, and it stays
 * null until it is set separately. Beyond the annotations, the class is only getters and setters.
 */
package ixrano.platform6.search.solr.dto;

import java.io.Serializable;
import java.util.Map;

import org.apache.solr.client.solrj.beans.Field;

/**
 * solr中的一条检索文档；customInfo不是solr字段，是按displayInfo和事件配置转换后的展示值
 */
public class SearchBean implements SearchableSearchBean, Serializable {

    /**
     * Fixed at 1 so that serialized copies still read back after a rebuild, as long as the field
     * set stays compatible.
     */
    private static final long serialVersionUID = 1L;

    @Field(ID_FIELD)
    private String id;
    @Field(TITLE_FIELD)
    private String title;
    @Field(CONTENT_FIELD)
    private String content;
    @Field(DISPLAYDATE_FIELD)
    private String displayDate;
    /**
     * Boxed Long so that a document without this field binds to null instead of 0; callers must
     * check for null before unboxing.
     */
    @Field(LASTUPDATE_FIELD)
    private Long lastUpdate;
    @Field(DISPLAYURL_FIELD)
    private String displayUrl;
    @Field(DISPLAYNAME_FIELD)
    private String displayName;
    @Field(SECRET_FIELD)
    private String secret;
    @Field(DATATYPE_FIELD)
    private String dataType;
    @Field(DOC_FIELD)
    private String docType;
    @Field(OPENTYPE_FIELD)
    private String openType;
    @Field(DISPLAYINFO_FIELD)
    private String displayInfo;
    @Field(INFOID_FIELD)
    private String infoId;
    /**
     * Unlike the other fields, the Solr name is a literal here, so renaming that field in the
     * schema means editing this string.
     */
    @Field("index_col_name")
    private String indexColName;
    private Map<String, String> customInfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDisplayDate() {
        return displayDate;
    }

    public void setDisplayDate(String displayDate) {
        this.displayDate = displayDate;
    }

    public Long getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(Long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public String getDisplayUrl() {
        return displayUrl;
    }

    public void setDisplayUrl(String displayUrl) {
        this.displayUrl = displayUrl;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getDocType() {
        return docType;
    }

    public void setDocType(String docType) {
        this.docType = docType;
    }

    public String getOpenType() {
        return openType;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public String getDisplayInfo() {
        return displayInfo;
    }

    public void setDisplayInfo(String displayInfo) {
        this.displayInfo = displayInfo;
    }

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public String getIndexColName() {
        return indexColName;
    }

    public void setIndexColName(String indexColName) {
        this.indexColName = indexColName;
    }

    /**
     * Returns the stored map itself, so changes made through the returned map change this bean.
     */
    public Map<String, String> getCustomInfo() {
        return customInfo;
    }

    public void setCustomInfo(Map<String, String> customInfo) {
        this.customInfo = customInfo;
    }
}
