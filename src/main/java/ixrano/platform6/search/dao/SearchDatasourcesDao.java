/*
 * Declares MyBatis persistence operations for SearchDatasourcesDTO records keyed by a String id:
 * single-record delete, insert, lookup and update, plus paged and list queries that take a DTO as
 * their criteria.
 */
package ixrano.platform6.search.dao;

import ixrano.platform6.core.mybatis.MyBatisRepository;
import ixrano.platform6.core.mybatis.pagehelper.Page;
import ixrano.platform6.search.dto.SearchDatasourcesDTO;

import java.util.List;

/**
 * 搜索数据源的接口
 */
@MyBatisRepository
public interface SearchDatasourcesDao {
    int deleteByPrimaryKey(String id);

    int insertSelective(SearchDatasourcesDTO dto);

    SearchDatasourcesDTO selectByPrimaryKey(String id);

    int updateByPrimaryKeySelective(SearchDatasourcesDTO dto);

    Page<SearchDatasourcesDTO> searchDatasourcesByPage(SearchDatasourcesDTO searchDatasources);

    /**
     * The int-returning writes above give MyBatis affected row counts, so 0 means nothing matched.
     */
    List<SearchDatasourcesDTO> selectList(SearchDatasourcesDTO dto);

}
