/*
 * Declares MyBatis operations for SearchDetailsDTO records: id-keyed delete, insert, lookup and
 * update, a DTO-filtered list query, and a bulk delete of every row tied to one maindataId.
 */
package ixrano.platform6.search.dao;

import ixrano.platform6.core.mybatis.MyBatisRepository;
import ixrano.platform6.search.dto.SearchDetailsDTO;

import java.util.List;

/**
 * 详细的数据存储dao
 */
@MyBatisRepository
public interface SearchDetailsDao {
    int deleteByPrimaryKey(String id);

    int insertSelective(SearchDetailsDTO dto);

    SearchDetailsDTO selectByPrimaryKey(String id);

    int updateByPrimaryKeySelective(SearchDetailsDTO dto);

    List<SearchDetailsDTO> selectList(SearchDetailsDTO page);

    /**
     * Returns the number of removed rows, which may be zero or many.
     */
    int deleteBymaindataId(String maindataId);

}
