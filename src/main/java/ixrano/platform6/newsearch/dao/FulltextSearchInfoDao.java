package ixrano.platform6.newsearch.dao;

import ixrano.platform6.core.mybatis.MyBatisRepository;
import ixrano.platform6.core.mybatis.pagehelper.Page;
import ixrano.platform6.newsearch.dto.FulltextSearchInfoDTO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * SYS_SEARCH_INFO DAO接口类
 */
@MyBatisRepository
public interface FulltextSearchInfoDao {

	/**
	 * 搜索(分页)
	 * @param bean
	 * @param pOrderBy
	 * @return Page<FulltextSearchInfoDTO>
	 */
    Page<FulltextSearchInfoDTO> searchSysSearchInfoByPage(@Param("bean") FulltextSearchInfoDTO bean,@Param("pOrderBy")String pOrderBy);

    /**
     * sql中条件用or进行连接
     * 搜索(分页)
     * @param bean
     * @param pOrderBy
     * @return Page<FulltextSearchInfoDTO>
     */
    Page<FulltextSearchInfoDTO> searchSysSearchInfoByPageOr(@Param("bean") FulltextSearchInfoDTO bean,@Param("pOrderBy")String pOrderBy);

    /**
	 * 不分页的查询
	 * @param bean
	 * @return List<FulltextSearchInfoDTO>
	 */
	List<FulltextSearchInfoDTO> searchSysSearchInfo(FulltextSearchInfoDTO bean);

    /**
	 * 获取对象
	 * @param id
	 * @return FulltextSearchInfoDTO
	 */
	FulltextSearchInfoDTO findSysSearchInfoById(String id);

	/**
	 * 插入
	 * @param bean
	 * @return int
	 */
	int insertSysSearchInfo(FulltextSearchInfoDTO bean);

	/**
	 * 批量插入
	 * @param bean
	 * @return int
	 */
	int insertSysSearchInfoList(List<FulltextSearchInfoDTO> bean);

	/**
	 * 选择更新,更新对象为NULL时不更新该字段
	 * @param bean
	 * @return int
	 */
	int updateSysSearchInfoSensitive(FulltextSearchInfoDTO bean);

	/**
	 * 全部更新,更新对象NULL时也会被更新
	 * @param bean
	 * @return int
	 */
	int updateSysSearchInfoAll(FulltextSearchInfoDTO bean);

	/**
	 * 批量更新
	 * @param list
	 * @return int
	 */
	int updateSysSearchInfoList(@Param("dtoList") List<FulltextSearchInfoDTO> list);

	/**
	 * 根据ID删除
	 * @param id
	 * @return int
	 */
	int deleteSysSearchInfoById(String id);

	/**
	 * 根据List<ID>删除
	 * @param list
	 * @return int
	 */
	int deleteSysSearchInfoList(List<String> list);

}
