/*
 * Gives a concrete Spring Data Solr repository for raw SolrInputDocument records keyed by String.
 * It inherits every operation from SimpleSolrRepository.
 */
package ixrano.platform6.search.solr.dao;

import org.apache.solr.common.SolrInputDocument;
import org.springframework.data.repository.NoRepositoryBean;
import org.springframework.data.solr.repository.support.SimpleSolrRepository;

@NoRepositoryBean
public class CrudDaoImpl extends SimpleSolrRepository<SolrInputDocument, String> implements ICrudDao{
}
