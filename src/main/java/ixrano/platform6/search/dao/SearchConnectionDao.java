/*
 * Declares MyBatis persistence operations for SearchConnectionDTO records keyed by a String id:
 * single-record delete, insert, lookup and update, plus a list query and a paged query that take a
 * DTO as their criteria.
 */
package ixrano.platform6.search.dao;

import ixrano.platform6.core.mybatis.MyBatisRepository;
import ixrano.platform6.core.mybatis.pagehelper.Page;
import ixrano.platform6.search.dto.SearchConnectionDTO;

import java.util.List;

/**
 * 搜索的table的接口
 *
 * @Title: SearchConnectionDao.java
 */
@MyBatisRepository
public interface SearchConnectionDao {
    /**
     * Like the other int-returning writes here, MyBatis returns the affected row count, so 0 means
     * no record matched the id.
     */
    int deleteByPrimaryKey(String id);

    int insertSelective(SearchConnectionDTO dto);

    SearchConnectionDTO selectByPrimaryKey(String id);

    int updateByPrimaryKeySelective(SearchConnectionDTO dto);

    List<SearchConnectionDTO> selectList(SearchConnectionDTO dto);

    Page<SearchConnectionDTO> searchConnectionByPage(SearchConnectionDTO searchConnection);

}
