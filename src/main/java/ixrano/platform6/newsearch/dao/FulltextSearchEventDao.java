package ixrano.platform6.newsearch.dao;

import ixrano.platform6.core.mybatis.MyBatisRepository;
import ixrano.platform6.core.mybatis.pagehelper.Page;
import ixrano.platform6.newsearch.dto.FulltextSearchEventDTO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * SYS_SEARCH_EVENT DAO接口类
 */
@MyBatisRepository
public interface FulltextSearchEventDao {

	/**
	 * 搜索(分页)
	 * @param bean
	 * @param pOrderBy
	 * @return Page<FulltextSearchEventDTO>
	 */
    Page<FulltextSearchEventDTO> searchSysSearchEventByPage(@Param("bean") FulltextSearchEventDTO bean, @Param("pOrderBy")String pOrderBy);

    /**
     * sql中条件用or进行连接
     * 搜索(分页)
     * @param bean
     * @param pOrderBy
     * @return Page<FulltextSearchEventDTO>
     */
    Page<FulltextSearchEventDTO> searchSysSearchEventByPageOr(@Param("bean") FulltextSearchEventDTO bean, @Param("pOrderBy")String pOrderBy);

 	/**
	 * 获取对象
	 * @param id
	 * @return FulltextSearchEventDTO
	 */
	FulltextSearchEventDTO findSysSearchEventById(String id);

	/**
	 * 插入
	 * @param bean
	 * @return int
	 */
	int insertSysSearchEvent(FulltextSearchEventDTO bean);

	/**
	 * 批量插入
	 * @param bean
	 * @return int
	 */
	int insertSysSearchEventList(List<FulltextSearchEventDTO> bean);

	/**
	 * 选择更新,更新对象为NULL时不更新该字段
	 * @param bean
	 * @return int
	 */
	int updateSysSearchEventSensitive(FulltextSearchEventDTO bean);

	/**
	 * 全部更新,更新对象NULL时也会被更新
	 * @param bean
	 * @return int
	 */
	int updateSysSearchEventAll(FulltextSearchEventDTO bean);

	/**
	 * 批量更新
	 * @param list
	 * @return int
	 */
	int updateSysSearchEventList(@Param("dtoList") List<FulltextSearchEventDTO> list);

	/**
	 * 根据ID删除
	 * @param id
	 * @return int
	 */
	int deleteSysSearchEventById(String id);

	/**
	 * 根据List<ID>删除
	 * @param list
	 * @return int
	 */
	int deleteSysSearchEventList(List<String> list);

	/**
	 * 不分页的查询
	 * @param bean
	 * @return List<FulltextSearchEventDTO>
	 */
	List<FulltextSearchEventDTO> searchSysSearchEvent(FulltextSearchEventDTO bean);

}
