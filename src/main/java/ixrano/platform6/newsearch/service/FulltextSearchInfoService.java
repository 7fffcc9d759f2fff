/*
 * Serves full-text search info records: paged and unpaged queries, lookups by id, inserts, updates
 * and deletes, all passed to FulltextSearchInfoDao. Most methods log a failure and rethrow it as a
 * DaoException that keeps the original as its cause. Writes fill system fields through
 * PojoUtil.setSysProperties and record audit entries through SysLogUtil. Updates load the stored
 * row with findById, merge the incoming dto into it and write that merged object. The sensitive
 * update and the single delete also change related rows: index rows whose attribute01 holds the
 * info id, and event rows whose infoid holds it. A change of classification rewrites each event's
 * search type code from FulltextSearchTypeService.
 */
package ixrano.platform6.newsearch.service;

import ixrano.platform6.commons.utils.ComUtil;
import ixrano.platform6.commons.utils.PojoUtil;
import ixrano.platform6.core.component.GrantMethod;
import ixrano.platform6.core.exception.DaoException;
import ixrano.platform6.core.mybatis.pagehelper.Page;
import ixrano.platform6.core.mybatis.pagehelper.PageHelper;
import ixrano.platform6.core.properties.PlatformConstant;
import ixrano.platform6.core.rest.msg.QueryReqBean;
import ixrano.platform6.core.rest.msg.QueryRespBean;
import ixrano.platform6.modules.system.syslog.service.SysLogUtil;
import ixrano.platform6.newsearch.dao.FulltextSearchEventDao;
import ixrano.platform6.newsearch.dao.FulltextSearchIndexDao;
import ixrano.platform6.newsearch.dao.FulltextSearchInfoDao;
import ixrano.platform6.newsearch.dto.FulltextSearchEventDTO;
import ixrano.platform6.newsearch.dto.FulltextSearchIndexDTO;
import ixrano.platform6.newsearch.dto.FulltextSearchInfoDTO;
import ixrano.platform6.newsearch.dto.FulltextSearchTypeDTO;
import ixrano.platform6.newsearch.extend.GrantSearch;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 
 * <pre> 
 * 功能简述：全文检索信息服务类
 * </pre>
 */
@Service
@GrantSearch
public class FulltextSearchInfoService  implements Serializable {
    private static final Logger LOGGER = LoggerFactory.getLogger(FulltextSearchInfoService.class);

    private static final long serialVersionUID = 1L;

    @Autowired
    private FulltextSearchInfoDao fulltextSearchInfoDao;

    @Autowired
    private FulltextSearchIndexDao fulltextSearchIndexDao;

    /**
     * The event DAO is used here to search and delete event rows directly. sysSearchEventService
     * is used for the search-and-update loop that runs when the classification changes.
     */
    @Autowired
    private FulltextSearchEventDao sysSearchEventDao;

    @Autowired
    private FulltextSearchTypeService fulltextSearchTypeService;

    @Autowired
    private FulltextSearchEventService sysSearchEventService;

    /**
     * 分页查询检索信息实体列表
     * @param queryReqBean 查询条件
     * @param oderby 排序条件
     * @return 分页查询结果列表
     * @throws Exception 异常
     * @see FulltextSearchInfoService
     */
    @GrantMethod
    public QueryRespBean<FulltextSearchInfoDTO> searchSysSearchInfoByPage(
            QueryReqBean<FulltextSearchInfoDTO> queryReqBean, String oderby) throws Exception {
        // Page parameters are registered before the DAO call so that the query which follows is
        // the one that gets paged. Keep nothing else querying between the two.
        try {
            //分页参数设置
            PageHelper.startPage(queryReqBean.getPageParameter());
            FulltextSearchInfoDTO searchParams = queryReqBean.getSearchParams();
            // oderby is passed through to the DAO unchanged as the sort condition.
            Page<FulltextSearchInfoDTO> dataList =fulltextSearchInfoDao.searchSysSearchInfoByPage(searchParams,oderby);
            QueryRespBean<FulltextSearchInfoDTO> queryRespBean = new QueryRespBean();
            queryRespBean.setResult(dataList);
            return queryRespBean;
        } catch (Exception e) {
            LOGGER.error("searchSysSearchInfoByPage出错：", e);
            e.printStackTrace();
            // Callers always receive a DaoException here, whatever the DAO threw. The original
            // exception travels as its cause.
            throw new DaoException(e.getMessage(), e);
        }
    }
    /**
     * 分页查询检索信息实体列表
     * @param queryReqBean 查询条件
     * @param oderby 排序条件
     * @return 分页查询结果列表
     * @throws Exception 异常
     * @see FulltextSearchInfoService
     */
    @GrantMethod
    public QueryRespBean<FulltextSearchInfoDTO> searchSysSearchInfoByPageOr(
            QueryReqBean<FulltextSearchInfoDTO> queryReqBean, String oderby) throws Exception {
        try {
            //分页参数设置
            PageHelper.startPage(queryReqBean.getPageParameter());
            FulltextSearchInfoDTO searchParams = queryReqBean.getSearchParams();
            // This differs from searchSysSearchInfoByPage only in calling the DAO's Or query. Its
            // errors are logged under the searchSysSearchInfoByPage label.
            Page<FulltextSearchInfoDTO> dataList =fulltextSearchInfoDao.searchSysSearchInfoByPageOr(searchParams,oderby);
            QueryRespBean<FulltextSearchInfoDTO> queryRespBean = new QueryRespBean();
            queryRespBean.setResult(dataList);
            return queryRespBean;
        } catch (Exception e) {
            LOGGER.error("searchSysSearchInfoByPage出错：", e);
            e.printStackTrace();
            throw new DaoException(e.getMessage(), e);
        }
    }
    /**
     * 查询检索信息实体列表
     * @param queryReqBean 查询条件
     * @return 查询结果实体列表
     * @throws Exception
     * @see FulltextSearchInfoService
     */
    @GrantMethod
    public List<FulltextSearchInfoDTO> searchSysSearchInfo(QueryReqBean<FulltextSearchInfoDTO> queryReqBean) throws Exception {
        try {
            FulltextSearchInfoDTO searchParams = queryReqBean.getSearchParams();
            // No PageHelper call is made here, so the DAO returns every matching row.
            List<FulltextSearchInfoDTO> dataList =fulltextSearchInfoDao.searchSysSearchInfo(searchParams);
            return dataList;
        } catch (Exception e) {
            LOGGER.error("searchSysSearchInfo出错：", e);
            e.printStackTrace();
            throw new DaoException(e.getMessage(), e);
        }
    }


    /**
     * Same body as findById: returns null when no row matches, and writes a query audit entry only
     * for a record that was found.
     */
    @GrantMethod
    public FulltextSearchInfoDTO querySysSearchInfoByPrimaryKey(String id) throws Exception {
        try {
            FulltextSearchInfoDTO dto = fulltextSearchInfoDao.findSysSearchInfoById(id);
            if(dto!=null) {
                SysLogUtil.log4Query(dto);
            }
            return dto;
        } catch (Exception e) {
            LOGGER.error("querySysSearchInfoByPrimaryKey出错：", e);
            e.printStackTrace();
            throw new DaoException(e.getMessage(), e);
        }

    }
    /**
     * 新增方法
     * @param dto
     * @return
     * @throws Exception 异常
     */
    public String insertSysSearchInfo(FulltextSearchInfoDTO dto) throws Exception {
        try {
            // Unlike insertSysSearchInfoList, this method assigns no id before inserting.
            PojoUtil.setSysProperties(dto, PlatformConstant.OpType.insert);
            fulltextSearchInfoDao.insertSysSearchInfo(dto);
            if(dto!=null) {
                SysLogUtil.log4Insert(dto);
            }
            // Always returns an empty string. The DAO's insert count is not passed on.
            return "";
        } catch (Exception e) {
            LOGGER.error("insertSysSearchInfo出错：", e);
            e.printStackTrace();
            throw new DaoException(e.getMessage(), e);
        }
    }

    /**
     * 批量新增方法
     * @param dtoList
     * @return
     * @throws Exception 异常
     */
    public int insertSysSearchInfoList(List<FulltextSearchInfoDTO> dtoList) throws Exception {
        // demo holds the caller's own dto objects, so their ids and system fields are changed in
        // place. This setup loop runs outside the try, so its exceptions reach the caller
        // unwrapped. Audit entries are written for each item before the batch insert runs.
        List<FulltextSearchInfoDTO> demo=new ArrayList<>();
        for(FulltextSearchInfoDTO dto:dtoList){
            // Each item gets a fresh id from ComUtil.getId, replacing any id it already carried.
            String id= ComUtil.getId();
            dto.setId(id);
            PojoUtil.setSysProperties(dto, PlatformConstant.OpType.insert);
            if(dto!=null) {
                SysLogUtil.log4Insert(dto);
            }
            demo.add(dto);
        }
        try {
            return fulltextSearchInfoDao.insertSysSearchInfoList(demo);
        } catch (Exception e) {
            LOGGER.error("insertSysSearchInfoList出错：", e);
            e.printStackTrace();
            throw new DaoException(e.getMessage(), e);
        }
    }

    /**
     * 修改方法
     * @param dto
     * @return
     * @throws Exception 异常
     */
    public int updateSysSearchInfo(FulltextSearchInfoDTO dto) throws Exception{

        // There is no try block here: errors from findById arrive as DaoException, and the rest
        // propagate as thrown. Because findById is used, an update also writes a query audit entry
        // before the update entry.
        FulltextSearchInfoDTO old = findById(dto.getId());
        if(old!=null) {
            SysLogUtil.log4Update(dto, old);
        }
        PojoUtil.setSysProperties(dto, PlatformConstant.OpType.update);
        // dto's values are merged into old, and old is the object written, so the stored record is
        // the base of the update.
        PojoUtil.copyProperties(old, dto, true);
        int ret = fulltextSearchInfoDao.updateSysSearchInfoAll(old);
        // A count of zero means no row matched the update, and this is reported as stale data.
        if (ret == 0) {
            throw  new DaoException("数据失效，请重新更新");
        }
        return ret;

    }

    /**
     * 修改方法
     * @param dto
     * @return 是否需要重建索引："yes" 或 "no"
     * @throws Exception 异常
     */
    public String updateSysSearchInfoSensitive(FulltextSearchInfoDTO dto) throws Exception{
        try {
            // The result stays "no" unless the rebuild check further down passes.
            String indexBuildSign ="no";
            FulltextSearchInfoDTO old = findById(dto.getId());
            if (old != null) {
                SysLogUtil.log4Update(dto, old);
                // When the index type goes from "1" to "0", the record's index rows and event rows
                // are removed before the info row itself is updated.
                if (old.getIndexType().equals("1") && dto.getIndexType().equals("0")) {
                    deleteIndex(dto.getId());
                    deleteEvent(dto.getId());
                }
                // When the classification changes, the type is loaded by the new classify value,
                // and every event of this record is updated to carry that type's code.
                if (!old.getClassify().equals(dto.getClassify())){
                    FulltextSearchTypeDTO fulltextSearchTypeDTO = fulltextSearchTypeService.getFulltextSearchType(dto.getClassify());
                    FulltextSearchEventDTO fulltextSearchEventDTO = new FulltextSearchEventDTO();
                    fulltextSearchEventDTO.setInfoid(dto.getId());
                    List<FulltextSearchEventDTO> eventList = sysSearchEventService.searchSysSearchEvent(fulltextSearchEventDTO);
                    for (FulltextSearchEventDTO item : eventList) {
                        item.setSearchTypeCode(fulltextSearchTypeDTO.getCode());
                        sysSearchEventService.updateSysSearchEvent(item);
                    }
                }
                // Example: index type "1"→"1" with open type "a"→"b" gives "yes". Index type
                // "1"→"0" gives "no" even if the open type changes. An old openUrl of null never
                // triggers "yes" through the URL test.
                if ((old.getIndexType().equals(dto.getIndexType()) && !old.getOpenType().equals(dto.getOpenType()))
                        || (old.getIndexType().equals(dto.getIndexType()) && (null!=old.getOpenUrl() && !old.getOpenUrl().equals(dto.getOpenUrl())))) {
                    indexBuildSign = "yes";
                }
            }
            // The merge and save happen after the changes to related rows. The stale-data
            // DaoException below is caught by this method's own catch and rewrapped with the same
            // message.
            PojoUtil.setSysProperties(dto, PlatformConstant.OpType.update);
            PojoUtil.copyProperties(old, dto, true);
            int count = fulltextSearchInfoDao.updateSysSearchInfoSensitive(old);
            if (count == 0) {
                throw  new DaoException("数据失效，请重新更新");
            }
            return indexBuildSign;
        } catch (Exception e) {
            LOGGER.error("updateSysSearchInfoSensitive出错：", e);
            e.printStackTrace();
            throw new DaoException(e.getMessage(), e);
        }
    }

    /**
     * Finds index rows whose attribute01 equals infoId and deletes each one by id. It returns only
     * the last delete's count, or 0 when nothing matched. Example: three rows that each delete
     * with count 1 give 1, not 3.
     */
    public int deleteIndex(String infoId) throws Exception{
        int temp = 0;

        FulltextSearchIndexDTO fulltextSearchIndexDTO = new FulltextSearchIndexDTO();
        fulltextSearchIndexDTO.setAttribute01(infoId);
        List<FulltextSearchIndexDTO> list = fulltextSearchIndexDao.searchSysSearchIndex(fulltextSearchIndexDTO);
        for (FulltextSearchIndexDTO item:list
             ) {
            temp = fulltextSearchIndexDao.deleteSysSearchIndexById(item.getId());
        }

        return temp;
    }

    /**
     * Same pattern as deleteIndex, for event rows whose infoid equals infoId. It returns the last
     * delete's count, or 0 when there are no rows.
     */
    public int deleteEvent(String infoId) throws Exception{
        int temp = 0;

        FulltextSearchEventDTO fulltextSearchEventDTO = new FulltextSearchEventDTO();
        fulltextSearchEventDTO.setInfoid(infoId);
        List<FulltextSearchEventDTO> list = sysSearchEventDao.searchSysSearchEvent(fulltextSearchEventDTO);
        for (FulltextSearchEventDTO item:list
        ) {
            temp = sysSearchEventDao.deleteSysSearchEventById(item.getId());
        }

        return temp;
    }
    /**
     * 批量修改方法
     * @param dtoList
     * @return
     * @throws Exception 异常
     */
    public int updateSysSearchInfoList(List<FulltextSearchInfoDTO> dtoList) throws Exception{
        try {
            // The list goes to the DAO as is: no system fields are set, no audit is written and
            // there is no zero-count check, unlike the single update.
            return fulltextSearchInfoDao.updateSysSearchInfoList(dtoList);
        } catch (Exception e) {
            LOGGER.error("updateSysSearchInfoList出错：", e);
            e.printStackTrace();
            throw new DaoException(e.getMessage(), e);
        }
    }

    /**
     * 根据id删除
     * @param id
     * @return
     * @throws Exception 异常
     */
    public int deleteSysSearchInfoById(String id) throws Exception{
        // This check sits outside the try, so an empty id is thrown as a plain Exception, not as a
        // DaoException.
        if(StringUtils.isEmpty(id)){
            throw new Exception("删除失败！传入的参数主键为null");
        }
        try {
            // The audit entry is written before anything is deleted, while the record can still be
            // read.
            FulltextSearchInfoDTO obje= findById(id);
            if(obje!=null) {
                SysLogUtil.log4Delete(obje);
            }
            // The info row is deleted first, then its index and event rows. Only the info row
            // count is returned.
            int returnValue = fulltextSearchInfoDao.deleteSysSearchInfoById(id);

            FulltextSearchIndexDTO fulltextSearchIndexDTO = new FulltextSearchIndexDTO();
            fulltextSearchIndexDTO.setAttribute01(id);
            List<FulltextSearchIndexDTO> listIndex = fulltextSearchIndexDao.searchSysSearchIndex(fulltextSearchIndexDTO);
            for (int i = 0; i < listIndex.size(); i++) {
                fulltextSearchIndexDao.deleteSysSearchIndexById(listIndex.get(i).getId());
            }

            FulltextSearchEventDTO fulltextSearchEventDTO = new FulltextSearchEventDTO();
            fulltextSearchEventDTO.setInfoid(id);
            List<FulltextSearchEventDTO> listEvent = sysSearchEventDao.searchSysSearchEvent(fulltextSearchEventDTO);
            for (int i = 0; i < listEvent.size(); i++) {
                sysSearchEventDao.deleteSysSearchEventById(listEvent.get(i).getId());
            }

            return returnValue;

        } catch (Exception e) {
            LOGGER.error("deleteSysSearchInfoById出错：", e);
            e.printStackTrace();
            throw new DaoException(e.getMessage(), e);
        }
    }


    /*根据主键数组，删除信息*/
    public int deleteSysSearchInfoByIds(String[] ids) throws Exception{
        // Counts calls, not deleted rows. Example: ids ["a","b"] where "b" has no row still
        // returns 2. The first exception stops the loop, and rows deleted before it stay deleted.
        int result = 0;
        for (String id : ids) {
            deleteSysSearchInfoById(id);
            ++result;
        }
        return result;
    }


    /**
     * 批量删除
     * @param idlist
     * @return
     * @throws Exception 异常
     */
    public int deleteSysSearchInfoList(List<String> idlist) throws Exception{
        try {
            // Unlike deleteSysSearchInfoById, this removes no index or event rows and writes no
            // audit entries. Errors are rethrown as is, not wrapped.
            return fulltextSearchInfoDao.deleteSysSearchInfoList(idlist);
        } catch (Exception e) {
            LOGGER.error("deleteSysSearchInfoList出错：", e);
            e.printStackTrace();
            throw e;
        }

    }

    /**
     * Used by the update and delete paths. Each lookup that finds a row also writes a query audit
     * entry.
     */
    private FulltextSearchInfoDTO findById(String id) throws Exception{
        try {
            FulltextSearchInfoDTO dto = fulltextSearchInfoDao.findSysSearchInfoById(id);
            if(dto!=null) {
                SysLogUtil.log4Query(dto);
            }
            return dto;
        } catch (Exception e) {
            LOGGER.error("findById出错：", e);
            e.printStackTrace();
            throw new DaoException(e.getMessage(), e);
        }
    }

}
