/*
 * Declares the MyBatis operations on SYS_SEARCH_TYPE rows, keyed by a String id: delete, insert
 * and select by key, selective and full updates, a list query filtered by an example bean, and
 * getLastNodeList, which takes no filter.
 */
package ixrano.platform6.newsearch.dao;

import ixrano.platform6.core.mybatis.MyBatisRepository;
import ixrano.platform6.newsearch.dto.FulltextSearchTypeDTO;

import java.util.List;

/**
 * <p>
 * SYS_SEARCH_TYPE DAO接口类
 */
@MyBatisRepository
public interface FulltextSearchTypeDao{

	int deleteByPrimaryKey(String id);

    int insert(FulltextSearchTypeDTO bean);

    int insertSelective(FulltextSearchTypeDTO bean);

    FulltextSearchTypeDTO selectByPrimaryKey(String id);

    int updateByPrimaryKeySelective(FulltextSearchTypeDTO bean);

    int updateByPrimaryKey(FulltextSearchTypeDTO bean);

    List<FulltextSearchTypeDTO> selectList(FulltextSearchTypeDTO bean);

    List<FulltextSearchTypeDTO> getLastNodeList();
}
