package ixrano.platform6.newsearch.dao;

import ixrano.platform6.core.mybatis.MyBatisRepository;
import ixrano.platform6.core.mybatis.pagehelper.Page;
import ixrano.platform6.newsearch.dto.FulltextSearchIndexDTO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * SYS_SEARCH_INDEX DAO接口类
 */
@MyBatisRepository
public interface FulltextSearchIndexDao {

	/**
	 * 搜索(分页)
	 * @param bean
	 * @param pOrderBy
	 * @return Page<FulltextSearchIndexDTO>
	 */
    Page<FulltextSearchIndexDTO> searchSysSearchIndexByPage(@Param("bean") FulltextSearchIndexDTO bean,@Param("pOrderBy")String pOrderBy);

    /**
     * sql中条件用or进行连接
     * 搜索(分页)
     * @param bean
     * @param pOrderBy
     * @return Page<FulltextSearchIndexDTO>
     */
    Page<FulltextSearchIndexDTO> searchSysSearchIndexByPageOr(@Param("bean") FulltextSearchIndexDTO bean, @Param("pOrderBy")String pOrderBy);

 	/**
	 * 获取对象
	 * @param id
	 * @return FulltextSearchIndexDTO
	 */
	FulltextSearchIndexDTO findSysSearchIndexById(String id);

	/**
	 * 插入
	 * @param bean
	 * @return int
	 */
	int insertSysSearchIndex(FulltextSearchIndexDTO bean);

	/**
	 * 批量插入
	 * @param bean
	 * @return int
	 */
	int insertSysSearchIndexList(List<FulltextSearchIndexDTO> bean);

	/**
	 * 选择更新,更新对象为NULL时不更新该字段
	 * @param bean
	 * @return int
	 */
	int updateSysSearchIndexSensitive(FulltextSearchIndexDTO bean);

	/**
	 * 全部更新,更新对象NULL时也会被更新
	 * @param bean
	 * @return int
	 */
	int updateSysSearchIndexAll(FulltextSearchIndexDTO bean);

	/**
	 * 批量更新
	 * @param list
	 * @return int
	 */
	int updateSysSearchIndexList(@Param("dtoList") List<FulltextSearchIndexDTO> list);

	/**
	 * 根据ID删除
	 * @param id
	 * @return int
	 */
	int deleteSysSearchIndexById(String id);

	/**
	 * 根据List<ID>删除
	 * @param list
	 * @return int
	 */
	int deleteSysSearchIndexList(List<String> list);

	/**
	 * 不分页的查询
	 * @param bean
	 * @return List<FulltextSearchIndexDTO>
	 */
	List<FulltextSearchIndexDTO> searchSysSearchIndex(FulltextSearchIndexDTO bean);

}
