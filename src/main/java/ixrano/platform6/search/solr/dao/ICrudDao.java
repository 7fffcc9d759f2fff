/*
 * Declares the CRUD contract for raw Solr input documents keyed by String ids.
 */
package ixrano.platform6.search.solr.dao;

import org.apache.solr.common.SolrInputDocument;
import org.springframework.data.repository.CrudRepository;

public interface ICrudDao extends CrudRepository<SolrInputDocument, String>{
}
