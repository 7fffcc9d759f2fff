/*
 * Runs full-text searches against Solr through the injected SolrTemplate. The plain search matches
 * the text field and returns the first twenty hits. The SearchVO search adds optional paging;
 * secret, data-type and last-update filter queries; extra criteria from query events configured
 * for the first data type; and HTML highlighting on content and title. Event lookups go through
 * the two injected fulltext services. A failure in that step is printed and skipped, so the search
 * still runs without the event criteria. findOne looks up one document by its id field.
 */
package ixrano.platform6.search.solr.dao;

import ixrano.platform6.newsearch.dto.FulltextSearchEventDTO;
import ixrano.platform6.newsearch.dto.FulltextSearchTypeDTO;
import ixrano.platform6.newsearch.event.QueryEventAbst;
import ixrano.platform6.newsearch.service.FulltextSearchEventService;
import ixrano.platform6.newsearch.service.FulltextSearchTypeService;
import ixrano.platform6.search.solr.dto.SearchBean;
import ixrano.platform6.search.solr.field.SearchSearchableFields;
import ixrano.platform6.search.solr.filter.DataTypeFilter;
import ixrano.platform6.search.solr.filter.DateFilter;
import ixrano.platform6.search.solr.filter.SecretFilter;
import ixrano.platform6.search.vo.SearchVO;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.solr.core.SolrTemplate;
import org.springframework.data.solr.core.query.Criteria;
import org.springframework.data.solr.core.query.HighlightOptions;
import org.springframework.data.solr.core.query.Query;
import org.springframework.data.solr.core.query.SimpleHighlightQuery;
import org.springframework.data.solr.core.query.SimpleQuery;
import org.springframework.data.solr.core.query.result.HighlightPage;
import org.springframework.data.solr.repository.support.SimpleSolrRepository;
import org.springframework.stereotype.Component;

@Component
public class SearchBeanDaoImpl  extends SimpleSolrRepository<SearchBean, String> implements ISearchBeanDao{
	
	/**
	 * idFieldName starts as "id", and nothing in this class changes it, so findOne always matches
	 * on the id field.
	 */
	private static final String DEFAULT_ID_FIELD = "id";
	private String idFieldName = DEFAULT_ID_FIELD;
	@Resource(name = "solrTemplate")
	private SolrTemplate solrOperations;
    @Autowired
	private FulltextSearchEventService sysSearchEventService;

	@Autowired
	private FulltextSearchTypeService fulltextSearchTypeService;
	@Override
	public Page<SearchBean> findByText(String text) {
		// Page index 0 with size 20 means only the first twenty matches come back, however many
		// exist.
		Query query = new SimpleQuery(
				new Criteria(SearchSearchableFields.TEXT).is(text)).setPageRequest(new PageRequest(0, 20));
		return solrOperations.queryForPage(query, SearchBean.class);
	}

	@Override
	public HighlightPage<SearchBean> findByText(SearchVO<SearchBean> vo) {
		SimpleHighlightQuery query = new SimpleHighlightQuery(new Criteria(SearchSearchableFields.TEXT).is(vo
				.getText()));
		// Paging is set only when offset or rows is non-zero. With both at zero, the query keeps
		// the default paging. For example, offset 0 and rows 10 sets rows to 10, while 0 and 0
		// leaves paging untouched.
		if (!(vo.getOffSet() == 0 && vo.getRowRange() == 0)) {
			query.setOffset((int) vo.getOffSet());
			query.setRows(vo.getRowRange());
		}
		// Each filter is added only for a non-null, non-empty list. Filter queries narrow the
		// result set without changing relevance scores.
		if (null != vo.getSecretParameter() && vo.getSecretParameter().size() > 0) {
			query.addFilterQuery(new SecretFilter(vo.getSecretParameter()));
		}
		if (null != vo.getDataTypeParameter() && vo.getDataTypeParameter().size() > 0) {
			query.addFilterQuery(new DataTypeFilter(vo.getDataTypeParameter()));
		}

		// DateFilter reads only the first element of this list.
		if (null != vo.getLastUpdteParameter() && vo.getLastUpdteParameter().size() > 0) {
			query.addFilterQuery(new DateFilter(vo.getLastUpdteParameter()));
		}
    	//按检索类型的查询事件追加查询条件
		FulltextSearchEventDTO param=new FulltextSearchEventDTO();
		// Only the first data type selects query events. With no data type, dataType is null and
		// the whole event lookup below is skipped.
		String dataType=null != vo.getDataTypeParameter() && vo.getDataTypeParameter().size() > 0 ? vo.getDataTypeParameter().get(0) : null;
		param.setEventtype("query");
	    param.setSearchTypeCode(dataType);
		try {
			List<FulltextSearchEventDTO> eventList=null == dataType ? null : sysSearchEventService.searchSysSearchEvent(param);
			if(null != eventList && eventList.size()>0){
				FulltextSearchTypeDTO paramSearchType = new FulltextSearchTypeDTO();
		    	paramSearchType.setCode(dataType);
				List<FulltextSearchTypeDTO> searchTypeList=fulltextSearchTypeService.selectFulltextSearchTypeList(paramSearchType);
			    // Takes the first search type whose code matches. An empty list throws here, and
			    // the catch below absorbs it.
			    String typeId=searchTypeList.get(0).getId();
				for(FulltextSearchEventDTO item:eventList){
					String classPath = item.getClassname();
					// Each event names a class that is loaded by reflection and built with its
					// no-argument constructor. Objects that are not QueryEventAbst are ignored.
					Object obj = Class.forName(classPath).newInstance();
					if(obj instanceof QueryEventAbst){
						QueryEventAbst queryEvent=(QueryEventAbst)obj;
						queryEvent.setInfoId(item.getInfoid());
						queryEvent.setTypeId(typeId);
						// Each criterion from the event is added to the main query criteria
						// alongside the text match, not as a filter query.
						List<Criteria> listCri=queryEvent.getIndexTerm();
						for (Criteria criteria : listCri){
							query.addCriteria(criteria);
					    }
					}
				}
			}
		
			
		} catch (Exception e) {
			// Any failure in the event step (service lookup, class loading or getIndexTerm) is
			// printed and ignored. Criteria added before the failure stay on the query.
			e.printStackTrace();
		}

		// Matched terms in content and title are wrapped in red font tags. Setting hl.encoder to
		// html escapes markup in the stored text, so the prefix and postfix are the only live HTML
		// in the snippets.
		HighlightOptions highlightOptions = new HighlightOptions();
		highlightOptions.setSimplePrefix("<font color=\"red\">");
		highlightOptions.setSimplePostfix("</font>");
		highlightOptions.addHighlightParameter("hl.encoder", "html");
		highlightOptions.addField(SearchSearchableFields.CONTENT);
		highlightOptions.addField(SearchSearchableFields.TITLE);
		query.setHighlightOptions(highlightOptions);
		return solrOperations.queryForHighlightPage(query, SearchBean.class);
	}
	
	/**
	 * Overrides the inherited lookup so that the query runs through the injected SolrTemplate
	 * against idFieldName.
	 */
	@Override
	public SearchBean findOne(String id) {
		return solrOperations.queryForObject(
				new SimpleQuery(new Criteria(idFieldName).is(id)), 
				getEntityClass());
	}
}
