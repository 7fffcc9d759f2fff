/*
 * Spring service that manages search event records through FulltextSearchEventDao: paged and
 * filtered queries, single and batch inserts, updates and deletes. Most methods log a failure and
 * rethrow it as DaoException. A single insert looks up the event's info record and that record's
 * type so it can stamp the type code on the event. Update and delete read the current row first so
 * SysLogUtil can record the before state. getEventParamMap joins the parts: it resolves a type
 * code to info records, gathers their events of one event type, and creates each event's
 * configured class by reflection to build one map per info record.
 */
package ixrano.platform6.newsearch.service;

import ixrano.platform6.commons.utils.ComUtil;
import ixrano.platform6.commons.utils.PojoUtil;
import ixrano.platform6.core.exception.DaoException;
import ixrano.platform6.core.mybatis.pagehelper.Page;
import ixrano.platform6.core.mybatis.pagehelper.PageHelper;
import ixrano.platform6.core.properties.PlatformConstant;
import ixrano.platform6.core.rest.msg.QueryReqBean;
import ixrano.platform6.core.rest.msg.QueryRespBean;
import ixrano.platform6.modules.system.syslog.service.SysLogUtil;
import ixrano.platform6.newsearch.dao.FulltextSearchEventDao;
import ixrano.platform6.newsearch.dao.FulltextSearchInfoDao;
import ixrano.platform6.newsearch.dto.FulltextSearchEventDTO;
import ixrano.platform6.newsearch.dto.FulltextSearchInfoDTO;
import ixrano.platform6.newsearch.dto.FulltextSearchTypeDTO;
import ixrano.platform6.newsearch.event.FormatUrlEventAbst;
import ixrano.platform6.newsearch.event.ResponseEventAbst;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class FulltextSearchEventService implements Serializable {
	private static final Logger LOGGER = LoggerFactory.getLogger(FulltextSearchEventService.class);
	private static final long serialVersionUID = 1L;
	@Autowired
	private FulltextSearchEventDao sysSearchEventDao;
	/**
	 * Maps an info record's classify id to a type, and a type code to a list of types.
	 */
	@Autowired
	private FulltextSearchTypeService fulltextSearchTypeService;
	@Autowired
	private FulltextSearchInfoDao fulltextSearchInfoDao; 

	/**
	 * 分页查找
	 *
	 * @param queryReqBean
	 * @return
	 * @throws Exception
	 */
	public QueryRespBean<FulltextSearchEventDTO> searchSysSearchEventByPage(QueryReqBean<FulltextSearchEventDTO> queryReqBean,String oderby) throws Exception {
		try {
			// startPage is called just before the DAO query, following the PageHelper pattern
			// where the page setting applies to the next query run on this thread, so no other
			// query should be placed between them.
			PageHelper.startPage(queryReqBean.getPageParameter());
			FulltextSearchEventDTO searchParams = queryReqBean.getSearchParams();
			// The order string oderby is passed to the DAO unchanged.
			Page<FulltextSearchEventDTO> dataList = sysSearchEventDao.searchSysSearchEventByPage(searchParams,oderby);
			QueryRespBean<FulltextSearchEventDTO> queryRespBean = new QueryRespBean<>();
			queryRespBean.setResult(dataList);
			return queryRespBean;
		} catch (Exception e) {
			LOGGER.error("searchSysSearchEventByPage出错：",e);
			e.printStackTrace();
			throw new DaoException(e.getMessage(), e);
		}
	}
	
	/**
	 * 分页查找
	 *
	 * @param queryReqBean
	 * @return
	 * @throws Exception
	 */
	public QueryRespBean<FulltextSearchEventDTO> searchSysSearchEventByPageOr(QueryReqBean<FulltextSearchEventDTO> queryReqBean,String oderby) throws Exception {
		try {
			PageHelper.startPage(queryReqBean.getPageParameter());
			FulltextSearchEventDTO searchParams = queryReqBean.getSearchParams();
			// Differs from searchSysSearchEventByPage only in calling the DAO's
			// searchSysSearchEventByPageOr.
			Page<FulltextSearchEventDTO> dataList = sysSearchEventDao.searchSysSearchEventByPageOr(searchParams,oderby);
			QueryRespBean<FulltextSearchEventDTO> queryRespBean = new QueryRespBean<>();
			queryRespBean.setResult(dataList);
			return queryRespBean;
		} catch (Exception e) {
			LOGGER.error("searchSysSearchEventByPage出错：",e);
			e.printStackTrace();
			throw new DaoException(e.getMessage(), e);
		}
	}
	/**
	 * 新增或修改方法
	 *
	 * @param demo
	 * @throws Exception
	 */
	public void insertOrUpdateSysSearchEvent(FulltextSearchEventDTO demo) throws Exception {
		// An id that is neither null nor empty means update. A null or "" id means insert, which
		// assigns a new id. The "".equals form is null-safe, so the order of the two checks does
		// not matter.
		if(!"".equals(demo.getId())&&null!=demo.getId()) {
			updateSysSearchEvent(demo);
		} else {
			insertSysSearchEvent(demo);
		}
	}


	/**
	 * 单个-新增
	 *
	 * @param dto
	 * @return
	 * @throws Exception
	 */
	public int insertSysSearchEvent(FulltextSearchEventDTO dto) throws Exception{
		try {
			//根据id UUID生成号 自动生成主键id
			String id = ComUtil.getId();
			dto.setId(id);
			QueryReqBean<FulltextSearchInfoDTO> queryReqBean =new QueryReqBean<FulltextSearchInfoDTO>();
			FulltextSearchInfoDTO fulltextSearchInfoDTO = new FulltextSearchInfoDTO();
			// The event's infoid selects its info record. The first match's classify value is used
			// as a type id, and that type's code is stored on the event. If no info record
			// matches, get(0) throws, and the catch below turns that into a DaoException.
			fulltextSearchInfoDTO.setId(dto.getInfoid()); 
			queryReqBean.setSearchParams(fulltextSearchInfoDTO);
			List<FulltextSearchInfoDTO> infoList =this.searchSysSearchInfo(queryReqBean);
			FulltextSearchTypeDTO fulltextSearchTypeDTO  = fulltextSearchTypeService.getFulltextSearchType(infoList.get(0).getClassify());
			String typeCode = fulltextSearchTypeDTO.getCode();
			dto.setSearchTypeCode(typeCode);
			//设置dto系统的管理属性  平台标准字段赋值 id createTime操作等信息 请维护此方法
			PojoUtil.setSysProperties(dto, PlatformConstant.OpType.insert);
			int ret = this.sysSearchEventDao.insertSysSearchEvent(dto);
			if (dto != null) {
				SysLogUtil.log4Insert(dto);
			}
			return ret;
		} catch (Exception e) {
			LOGGER.error("insertSysSearchEvent出错：",e);
			e.printStackTrace();
			throw new DaoException(e.getMessage(), e);
		}
	}

	/**
	 * Returns all info records matching the search params, without paging.
	 */
	public List<FulltextSearchInfoDTO> searchSysSearchInfo(QueryReqBean<FulltextSearchInfoDTO> queryReqBean) throws Exception {
		try {
			FulltextSearchInfoDTO searchParams = queryReqBean.getSearchParams();
			List<FulltextSearchInfoDTO> dataList = fulltextSearchInfoDao.searchSysSearchInfo(searchParams);
			
			return dataList;
		} catch (Exception e) {
			LOGGER.error("searchSysSearchInfo出错：",e);
			e.printStackTrace();
			throw new DaoException(e.getMessage(), e);
		}
	}
	
	/**
	 * 批量新增
	 *
	 * @param dtoList
	 * @return
	 * @throws Exception
	 */
	public int insertSysSearchEventList(List<FulltextSearchEventDTO> dtoList) throws Exception{
		List<FulltextSearchEventDTO> demo = new ArrayList<>();
		// Each item gets a new id and insert properties, and is logged, before any database write;
		// the whole list then goes to one batch insert. Unlike the single insert, searchTypeCode
		// is not filled in here.
		for(FulltextSearchEventDTO dto:dtoList){
			//根据id UUID生成号 自动生成主键id
			String id = ComUtil.getId();
			dto.setId(id);
			//设置dto系统的管理属性  平台标准字段赋值 id createTime操作等信息 请维护此方法
			PojoUtil.setSysProperties(dto, PlatformConstant.OpType.insert);
			if (dto != null) {
				SysLogUtil.log4Insert(dto);
			}
			demo.add(dto);
		}
		try {
			int ret = this.sysSearchEventDao.insertSysSearchEventList(demo);
			return ret;
		} catch (Exception e) {
			LOGGER.error("insertSysSearchEventList出错：",e);
			e.printStackTrace();
			throw new DaoException(e.getMessage(), e);
		}
	}

	/**
	 * 单个-修改
	 *
	 * @param dto
	 * @return
	 * @throws Exception
	 */
	public int updateSysSearchEvent(FulltextSearchEventDTO dto) throws Exception{
		// findById also writes a query log entry. The change is logged against the stored row only
		// when that row exists.
		FulltextSearchEventDTO old = this.findById(dto.getId());
		if (old != null) {
			SysLogUtil.log4Update(dto, old);
		}
		PojoUtil.setSysProperties(dto, PlatformConstant.OpType.update);
		// The update fields are stamped on dto, PojoUtil.copyProperties combines dto with old, and
		// old is the object passed to the update.
		PojoUtil.copyProperties(old, dto, true);
		int ret = sysSearchEventDao.updateSysSearchEventSensitive(old);
		// Zero updated rows means no row matched, and this is reported as stale data instead of
		// returning 0.
		if(ret == 0) {
			throw new DaoException("数据失效，请重新更新");
		}
		return ret;
	}

	/**
	 * 批量-修改
	 *
	 * @param dtoList
	 * @return
	 * @throws Exception
	 */
	public int updateSysSearchEventList(List<FulltextSearchEventDTO> dtoList) throws Exception{
		try {
			// The list goes straight to the DAO, with no system properties and no logging.
			return this.sysSearchEventDao.updateSysSearchEventList(dtoList);
		} catch (Exception e) {
			LOGGER.error("updateSysSearchEventList出错：",e);
			e.printStackTrace();
			throw new DaoException(e.getMessage(), e);
		}
	}

	/**
	 * 根据id删除
	 *
	 * @param id
	 * @return
	 * @throws Exception
	 */
	public int deleteSysSearchEventById(String id) throws Exception {
		// A null or empty id returns 0 without touching the DAO.
		if (StringUtils.isEmpty(id)) {
			return 0;
		}
		try {
			// The row is read first so the delete log holds the full record. A missing row skips
			// logging, but the delete still runs.
			FulltextSearchEventDTO obje = this.findById(id);
			if (obje != null) {
				SysLogUtil.log4Delete(obje);
			}
			return this.sysSearchEventDao.deleteSysSearchEventById(id);
		} catch (Exception e) {
			LOGGER.error("deleteSysSearchEventById出错：",e);
			e.printStackTrace();
			throw new DaoException(e.getMessage(), e);
		}
	}

	/**
	 * 根据id查询
	 *
	 * @param id
	 * @return
	 * @throws Exception
	 */
	public FulltextSearchEventDTO findSysSearchEventById(String id) throws Exception {
		try {
			return this.sysSearchEventDao.findSysSearchEventById(id);
		} catch (Exception e) {
			LOGGER.error("findSysSearchEventById出错：",e);
			e.printStackTrace();
			throw new DaoException(e.getMessage(), e);
		}
	}

	/**
	 * 根据id批量删除
	 *
	 * @param ids
	 * @return
	 * @throws Exception
	 */
	public int deleteSysSearchEventByIds(String[] ids) throws  Exception {
		// Counts ids processed, not rows deleted. For example, {"a", "", "b"} returns 3, although
		// the empty id deleted nothing.
		int result = 0;
		for (String id: ids) {
			this.deleteSysSearchEventById(id);
			result++;
		}
		return result;
	}

	public List<FulltextSearchEventDTO> searchSysSearchEvent(FulltextSearchEventDTO fulltextSearchEventDTO) throws Exception{
		// DAO errors propagate as they are, without logging or wrapping.
		return sysSearchEventDao.searchSysSearchEvent(fulltextSearchEventDTO);

	}	

	public  int deleteSysSearchEventList(List<String> idlist) throws Exception {
		try {
			return sysSearchEventDao.deleteSysSearchEventList(idlist);
		} catch (Exception e) {
			LOGGER.error("deleteSysSearchEventList出错：",e);
			e.printStackTrace();
			// Rethrows the original exception instead of wrapping it in DaoException.
			throw e;
		}
	}

	
	/**
	 * Result maps info id to the combined maps produced by that info record's event handler
	 * classes for the given event type.
	 */
	public Map<String,Map<String,Map<String,String>>> getEventParamMap(String dataType,String eventType) throws Exception{

		Map<String,Map<String,Map<String,String>>> responseInfoEventMap = new HashMap<String,Map<String,Map<String,String>>>();
		Map<String,Map<String,String>> responseEventMapTemp = new HashMap<String,Map<String,String>>();
		QueryReqBean<FulltextSearchInfoDTO> queryReqBean =new QueryReqBean<FulltextSearchInfoDTO>();
		FulltextSearchInfoDTO searchParams =new FulltextSearchInfoDTO();
		Map<String,Map<String,String>> responseEventMap = new HashMap<String,Map<String,String>>();
		FulltextSearchTypeDTO paramSearchType = new FulltextSearchTypeDTO();
		Map<String,List<FulltextSearchEventDTO>> eventListMap = new HashMap<String,List<FulltextSearchEventDTO>>();
		paramSearchType.setCode(dataType);
		// The type code resolves to the first matching type's id. If nothing matches, get(0)
		// throws outside the try block, so the exception reaches the caller.
		List<FulltextSearchTypeDTO> searchTypeList = fulltextSearchTypeService.selectFulltextSearchTypeList(paramSearchType);
		String typeId = searchTypeList.get(0).getId();
		searchParams.setClassify(typeId);
		queryReqBean.setSearchParams(searchParams);
		List<FulltextSearchInfoDTO> infoList =this.searchSysSearchInfo(queryReqBean);
		// One param object is reused: each iteration overwrites eventtype and infoid before
		// querying.
		FulltextSearchEventDTO param = new FulltextSearchEventDTO();
		for(FulltextSearchInfoDTO item:infoList){
			param.setEventtype(eventType);
			param.setInfoid(item.getId());
			List<FulltextSearchEventDTO> eventList = this.searchSysSearchEvent(param);
			// Info records with no events of this type are left out of the result.
			if(eventList!=null && eventList.size()>0){
				eventListMap.put(item.getId(),eventList);
			}
		}

		try{
			for(Map.Entry<String, List<FulltextSearchEventDTO>> entry :eventListMap.entrySet()){
				// A fresh inner map per info record keeps handlers of different records apart.
				// Within one record, a later handler's putAll overwrites keys set by an earlier
				// one.
				responseEventMapTemp = new HashMap<String,Map<String,String>>();
				for(FulltextSearchEventDTO item : entry.getValue()) {
		    		String classPath = item.getClassname();  
		    		
					// classname must name a class with a public no-argument constructor. An
					// instance that is neither ResponseEventAbst nor FormatUrlEventAbst adds
					// nothing.
					Object obj = Class.forName(classPath).newInstance(); 
					
					if (obj instanceof  ResponseEventAbst){		
						ResponseEventAbst  responseEvent = (ResponseEventAbst) obj;
		         		responseEvent.setInfoId(item.getInfoid());
		        		responseEventMap = responseEvent.formatIndexCol();
			        	responseEventMapTemp.putAll(responseEventMap);
					}else if(obj instanceof FormatUrlEventAbst){
						FormatUrlEventAbst  formatUrlEvent = (FormatUrlEventAbst) obj;
						formatUrlEvent.setInfoId(item.getInfoid());
						responseEventMap = formatUrlEvent.formatUrl();
			        	responseEventMapTemp.putAll(responseEventMap);
					}
				}
					responseInfoEventMap.put(entry.getKey(), responseEventMapTemp);
			}

			}catch(Exception e){
				// Any failure in the reflective part is printed and swallowed. Info records
				// already put stay in the result; the record being processed at the time is
				// dropped, because its put comes after its inner loop.
				e.printStackTrace();
			}

		return responseInfoEventMap;
	
	}
	
	/**
	 * Matches on eventType and the stored searchTypeCode directly, without going through info
	 * records as getEventParamMap does. Returns true when at least one event matches.
	 */
	public Boolean isExistEvent(String dataType, String eventType)throws Exception{
		FulltextSearchEventDTO paramTemp = new FulltextSearchEventDTO();
		paramTemp.setEventtype(eventType);
		paramTemp.setSearchTypeCode(dataType);
		List<FulltextSearchEventDTO> eventListTemp = this.searchSysSearchEvent(paramTemp);
		if(eventListTemp!=null&& eventListTemp.size() >0){
			return true;
			
		}else{
			return false;
		}
	}

	/**
	 * Same lookup as findSysSearchEventById, but also writes a query log entry; update and delete
	 * use it to get the before state.
	 */
	private FulltextSearchEventDTO findById(String id) throws Exception {
		try {
			FulltextSearchEventDTO dto = this.sysSearchEventDao.findSysSearchEventById(id);
			if (dto != null) {
				SysLogUtil.log4Query(dto);
			}
			return dto;
		} catch (Exception e) {
			LOGGER.error("findById出错：",e);
			e.printStackTrace();
			throw new DaoException(e.getMessage(), e);
		}
	}
}
