/*
 * Declares the repository contract for SearchBean documents: inherited CRUD plus two text
 * searches, one returning a plain page and one returning highlighted results shaped by a SearchVO.
 */
package ixrano.platform6.search.solr.dao;

import ixrano.platform6.search.solr.dto.SearchBean;
import ixrano.platform6.search.vo.SearchVO;

import org.springframework.data.domain.Page;
import org.springframework.data.repository.CrudRepository;
import org.springframework.data.solr.core.query.result.HighlightPage;

public interface ISearchBeanDao extends CrudRepository<SearchBean, String> {  
    
	public Page<SearchBean> findByText(String text);
	public HighlightPage<SearchBean> findByText(SearchVO<SearchBean> vo);
}
