/*
 * Manages search history records through SearchHistoryDao. Inserts, single or in batch, stamp each
 * record with a generated id and insert-time system properties. Updates merge the incoming fields
 * onto the stored row, and deletes run by id, by id array or by id list. Two suggestion queries
 * return keywords from a fixed first page. Most failures are logged and wrapped in DaoException,
 * but deleteSearchHistoryList rethrows the original exception, and an empty id in
 * deleteSearchHistoryById raises a plain Exception.
 */
package ixrano.platform6.search.service;

import ixrano.platform6.commons.utils.ComUtil;
import ixrano.platform6.commons.utils.PojoUtil;
import ixrano.platform6.core.dao.hibernate.CommonHibernateDao2;
import ixrano.platform6.core.exception.DaoException;
import ixrano.platform6.core.mybatis.pagehelper.Page;
import ixrano.platform6.core.mybatis.pagehelper.PageHelper;
import ixrano.platform6.core.properties.PlatformConstant;
import ixrano.platform6.core.rest.msg.PageParameter;
import ixrano.platform6.core.rest.msg.QueryReqBean;
import ixrano.platform6.search.dao.SearchHistoryDao;
import ixrano.platform6.search.dto.SearchHistoryDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SearchHistoryService implements Serializable{
	
	private static final Logger LOGGER = LoggerFactory
			.getLogger(SearchHistoryService.class);
	
	private static final long serialVersionUID = 1L;

	@Autowired
	private SearchHistoryDao searchHistoryDao;
	@Autowired( required = true )
	private CommonHibernateDao2 commonHibernateDao;
	/**
	 * 查询<code>SearchHistoryDTO</code>
	 * 
	 * @param queryReqBean
	 * @return
	 */
	public List<SearchHistoryDTO> searchSearchHistory(
			QueryReqBean<SearchHistoryDTO> queryReqBean) throws Exception {
		try {
			// Every failure reaches the caller as a DaoException.
			SearchHistoryDTO searchParams =queryReqBean.getSearchParams();
			List<SearchHistoryDTO> dataList = this.searchHistoryDao
					.searchSearchHistory(searchParams);
			return dataList;
		} catch (Exception e) {
			LOGGER.error("searchSearchHistory出错：", e);
			throw new DaoException(e.getMessage(), e);
		}
	}
	
	/**
	 * 根据主键查询对象<code>SearchHistoryDTO</code><br>
	 * [补充说明]<br>
	 * 根据<code>SearchHistoryDTO</code>主键查询对象<br>
	 * 
	 * @param id
	 * @return
	 */
	public SearchHistoryDTO querySearchHistoryByPrimaryKey(String id)
			throws Exception {
		try {
			SearchHistoryDTO dto = this.searchHistoryDao
					.findSearchHistoryById(id);
			return dto;
		} catch (Exception e) {
			LOGGER.error("querySearchHistoryByPrimaryKey出错：", e);
			throw new DaoException(e.getMessage(), e);
		}
	}

	/**
	 * 插入一条数据<code>SearchHistoryDTO</code><br>
	 * 
	 * @param dto
	 * @return
	 */
	public String insertSearchHistory(SearchHistoryDTO dto)
			throws Exception {
		try {
			// The caller's dto gets the new id and insert-time system properties from PojoUtil
			// before the dao insert, so the passed object is changed.
			String id = ComUtil.getId();
			dto.setId(id);
			PojoUtil.setSysProperties(dto, PlatformConstant.OpType.insert);
			this.searchHistoryDao.insertSearchHistory(dto);
			return id ;
		} catch (Exception e) {
			LOGGER.error("insertSearchHistory出错：", e);
			throw new DaoException(e.getMessage(), e);
		}
	}

	/**
	 * 批量插入<code>SearchHistoryDTO</code>数据<br>
	 * 
	 * @param dtoList
	 * @return
	 */
	public int insertSearchHistoryList(List<SearchHistoryDTO> dtoList)
			throws Exception {
		// Every dto gets its own id and insert properties before the single batch call. This
		// preparation runs outside the try, so a null list throws NullPointerException rather than
		// DaoException.
		List<SearchHistoryDTO> demo = new ArrayList<SearchHistoryDTO>();
		for (SearchHistoryDTO dto : dtoList) {
			String id = ComUtil.getId();
			dto.setId(id);
			PojoUtil.setSysProperties(dto, PlatformConstant.OpType.insert);
			demo.add(dto);
		}
		try {
			return this.searchHistoryDao.insertSearchHistoryList(demo);
		} catch (Exception e) {
			LOGGER.error("insertSearchHistoryList出错：", e);
			throw new DaoException(e.getMessage(), e);
		}

	}

	/**
	 * 更新<code>SearchHistoryDTO</code>全部字段，包括空值<br>
	 * [补充说明]<br>
	 * 请注意空值覆盖问题<br>
	 * 
	 * @param dto
	 * @return
	 */
	public int updateSearchHistory(SearchHistoryDTO dto)
			throws Exception {
		// The stored row is loaded, dto is stamped with update properties and merged into it
		// through PojoUtil.copyProperties, and the merged stored object is what
		// updateSearchHistoryAll writes. With no try block here, other failures reach the caller
		// unwrapped.
		SearchHistoryDTO old = this.findById(dto.getId());
		PojoUtil.setSysProperties(dto, PlatformConstant.OpType.update);
		PojoUtil.copyProperties(old, dto, true);
		int ret = this.searchHistoryDao.updateSearchHistoryAll(old);
		// A zero count means no row was updated, and it is reported as DaoException.
		if(ret==0){
			throw new DaoException("数据失效，请重新更新");
		}
		return ret;
	}

	/**
	 * 更新<code>SearchHistoryDTO</code>属性不为空的字段<br>
	 * 
	 * @param dto
	 * @return
	 */
	public int updateSearchHistorySensitive(SearchHistoryDTO dto)
			throws Exception {
		try {
			// This uses the same load-and-merge as updateSearchHistory but writes with
			// updateSearchHistorySensitive. Here the zero-count DaoException is caught below and
			// wrapped in a second DaoException with the same message.
			SearchHistoryDTO old = this.findById(dto.getId());
			PojoUtil.setSysProperties(dto, PlatformConstant.OpType.update);
			PojoUtil.copyProperties(old, dto, true);
			int count = this.searchHistoryDao.updateSearchHistorySensitive(old);
			if(count==0){
				throw new DaoException("数据失效，请重新更新");
			}
			return count;
		}  catch (Exception e) {
			LOGGER.error("updateSearchHistorySensitive出错：", e);
			throw new DaoException(e.getMessage(), e);
		}
	}

	/**
	 * 批量更新记录数据<code>SearchHistoryDTO</code>
	 * 
	 * @param dtoList
	 * @return
	 * @throws Exception
	 */
	public int updateSearchHistoryList(List<SearchHistoryDTO> dtoList)
			throws Exception {
		try {
			// The list is passed to the dao as given, with no ids, system properties or merge
			// applied, unlike the single-record updates.
			return this.searchHistoryDao.updateSearchHistoryList(dtoList);
		} catch (Exception e) {
			LOGGER.error("updateSearchHistoryList出错：", e);
			throw new DaoException(e.getMessage(), e);
		}

	}

	/**
	 * 根据主键删除<code>SearchHistoryDTO</code>对象<br>
	 * [补充说明]<br>
	 * 主键为空时抛出异常<br>
	 * 
	 * @param id
	 * @return
	 */
	public int deleteSearchHistoryById(String id) throws Exception {
		// StringUtils.isEmpty is true for both null and "". The check sits before the try, so the
		// caller gets a plain Exception and not a DaoException.
		if (StringUtils.isEmpty(id)) {
			throw new Exception("删除失败！传入的参数主键为null");
		}
		try {
			return this.searchHistoryDao.deleteSearchHistoryById(id);
		} catch (Exception e) {
			LOGGER.error("deleteSearchHistoryById出错：", e);
			throw new DaoException(e.getMessage(), e);
		}
	}

	/**
	 * 根据主键批量删除<code>SearchHistoryDTO</code>对象<br>
	 * 
	 * @param ids
	 * @return
	 */
	public int deleteSearchHistoryByIds(String[] ids) throws Exception {
		// The result counts delete calls, not rows: each id adds 1 even when the dao removes
		// nothing. Example: ids {"a","b"} where only "a" exists returns 2. An empty id in the
		// array throws mid-loop after the earlier ids have already been deleted.
		int result = 0;
		for (String id : ids) {
			deleteSearchHistoryById(id);
			result++;
		}
		return result;
	}

	/**
	 * 批量删除<code>SearchHistoryDTO</code>对象<br>
	 * 
	 * @param idlist
	 * @return
	 */
	public int deleteSearchHistoryList(List<String> idlist) throws Exception {
		try {
			return this.searchHistoryDao.deleteSearchHistoryList(idlist);
		} catch (Exception e) {
			LOGGER.error("deleteSearchHistoryList出错：", e);
			// This rethrows the original exception instead of wrapping it in DaoException.
			throw e;
		}
	}

	/**
	 * 根据主键查询对象
	 * 
	 * @param id
	 * @return
	 */
	private SearchHistoryDTO findById(String id) throws Exception {
		// A private lookup used by both update methods to fetch the stored row before merging.
		try {
			SearchHistoryDTO dto = this.searchHistoryDao.findSearchHistoryById(id);
			return dto;
		} catch (Exception e) {
			LOGGER.error("findById出错：", e);
			throw new DaoException(e.getMessage(), e);
		}
	}
	
	// 取第一页前5条热门搜索记录的关键词
	public List findHotWord() throws Exception {
		try {
			// Page 1 with 5 rows is set just before the hot-word query, so the result is capped at
			// 5. Only each record's keyWords are returned, in the order the dao gives them.
			PageParameter pagetemp = new PageParameter();
			pagetemp.setPage(1);
			pagetemp.setRows(5);
			PageHelper.startPage(pagetemp);
			Page<SearchHistoryDTO> dataList = this.searchHistoryDao.searchSearchHistoryHotByPage();
			List list = new  ArrayList();
			for(int i=0;i<dataList.size();i++)
			{
				SearchHistoryDTO ds = dataList.get(i);
				list.add(ds.getKeyWords());
			}
			return list;
		} catch (Exception e) {
			throw new DaoException(e.getMessage(), e);
		}
	}
	
	// 取第一页前10条与关键词相关的搜索记录的关键词
	public List findRelateSelect(String keyWords) throws Exception {
		try {
			// This follows the same pattern with a cap of 10 rows. keyWords goes to the dao
			// unchanged, and the result is a raw List of keyword values.
			PageParameter pagetemp = new PageParameter();
			pagetemp.setPage(1);
			pagetemp.setRows(10);
			PageHelper.startPage(pagetemp);
			Page<SearchHistoryDTO> dataList = this.searchHistoryDao.searchSearchHistoryRelateByPage(keyWords);
			List list = new  ArrayList();
			for(int i=0;i<dataList.size();i++)
			{
				SearchHistoryDTO ds = dataList.get(i);
				list.add(ds.getKeyWords());
			}
			return list;
		} catch (Exception e) {
			throw new DaoException(e.getMessage(), e);
		}
	}

}
