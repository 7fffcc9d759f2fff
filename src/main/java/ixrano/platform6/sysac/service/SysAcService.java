/*
 * Puts a service layer over SysAcDao that assigns ids, stamps system properties through PojoUtil
 * and writes audit entries through SysLogUtil around each read, insert, update and delete. Most
 * methods log a failure and rethrow it wrapped in DaoException. Updates first load the stored row,
 * log the change, copy the incoming values onto that row and write it back, treating zero affected
 * rows as an error. The allow and deny methods load records, set their status to "1" or "0" and
 * send them in one batch update. getAcListByUserId runs hand-built SQL over the user's id and the
 * ids of the user's roles and departments, keeping only rows whose status is "1".
 */
package ixrano.platform6.sysac.service;

import ixrano.platform6.api.sysuser.SysUserDeptPositionAPI;
import ixrano.platform6.api.sysuser.SysUserRoleAPI;
import ixrano.platform6.api.sysuser.dto.SysDept;
import ixrano.platform6.api.sysuser.dto.SysRole;
import ixrano.platform6.commons.utils.ComUtil;
import ixrano.platform6.commons.utils.PojoUtil;
import ixrano.platform6.core.dao.hibernate.CommonHibernateDao2;
import ixrano.platform6.core.exception.DaoException;
import ixrano.platform6.core.mybatis.pagehelper.Page;
import ixrano.platform6.core.mybatis.pagehelper.PageHelper;
import ixrano.platform6.core.properties.PlatformConstant;
import ixrano.platform6.core.rest.msg.QueryReqBean;
import ixrano.platform6.core.rest.msg.QueryRespBean;
import ixrano.platform6.modules.system.syslog.service.SysLogUtil;
import ixrano.platform6.sysac.dao.SysAcDao;
import ixrano.platform6.sysac.dto.SysAcDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SysAcService implements Serializable{
	
    private static final Logger LOGGER = LoggerFactory.getLogger(SysAcService.class);
	private static final long serialVersionUID = 1L;
	@Autowired
	private SysAcDao sysAcDao;
	@Autowired
	private SysUserRoleAPI sysUserRoleAPI;
	@Autowired
	private SysUserDeptPositionAPI sysUserDeptAPI;
	@Autowired(required = true)
	private CommonHibernateDao2 commonHibernateDao;
	
	/**
	 * orgIdentity and oderby reach the mapper unchanged as "org" and "pOrderBy"; the Page it
	 * returns becomes the result of the response bean.
	 */
	public QueryRespBean<SysAcDTO> searchSysAcByPage(QueryReqBean<SysAcDTO> queryReqBean,String orgIdentity,String oderby) throws Exception {
        try {

        	// startPage must run right before the mapper call, because the page setting is applied
        	// to the next query issued on this thread.
        	PageHelper.startPage(queryReqBean.getPageParameter());
            SysAcDTO searchParams =queryReqBean.getSearchParams();
			
		   Page<SysAcDTO> dataList =  sysAcDao.searchSysAcByPage(searchParams,orgIdentity,oderby);
		   QueryRespBean<SysAcDTO> queryRespBean=new QueryRespBean<>();
		   queryRespBean.setResult(dataList);
		   return  queryRespBean;
        } catch (Exception e){
          LOGGER.error("searchSysAcByPage出错：",e);
            e.printStackTrace();
            throw new DaoException(e.getMessage(),e);
        }
    }

    /**
     * Follows the same steps as searchSysAcByPage but runs the searchSysAcByPageOr statement.
     */
    public QueryRespBean<SysAcDTO> searchSysAcByPageOr(QueryReqBean<SysAcDTO> queryReqBean,String orgIdentity,String oderby) throws Exception {
        try {

            PageHelper.startPage(queryReqBean.getPageParameter());
            SysAcDTO searchParams =queryReqBean.getSearchParams();

            Page<SysAcDTO> dataList =  sysAcDao.searchSysAcByPageOr(searchParams,orgIdentity,oderby);
            QueryRespBean<SysAcDTO> queryRespBean=new QueryRespBean<>();
            queryRespBean.setResult(dataList);
            return  queryRespBean;
        } catch (Exception e){
            LOGGER.error("searchSysAcByPage出错：",e);
            e.printStackTrace();
            throw new DaoException(e.getMessage(),e);
        }
    }

    /**
     * Not paged: every row matching the search params is returned.
     */
    public List<SysAcDTO> searchSysAc(QueryReqBean<SysAcDTO> queryReqBean) throws Exception {
        try {
            SysAcDTO searchParams =queryReqBean.getSearchParams();
            List<SysAcDTO> dataList =  sysAcDao.searchSysAc(searchParams);
            return  dataList;
        } catch (Exception e){
            LOGGER.error("searchSysAc出错：",e);
            e.printStackTrace();
            throw new DaoException(e.getMessage(),e);
        }
    }

    /**
     * A missing id returns null, and no query log entry is written for it.
     */
    public SysAcDTO querySysAcByPrimaryKey(String id) throws Exception {
        try {
            SysAcDTO dto = sysAcDao.findSysAcById(id);
            if (dto != null){
                SysLogUtil.log4Query(dto);
            }
            return dto;
        } catch (Exception e){
           LOGGER.error("querySysAcByPrimaryKey出错：",e);
            e.printStackTrace();
            throw new DaoException(e.getMessage(),e);
        }
    }
    
    
    /**
     * The id is generated here, so any id already on dto is overwritten, and that same id is
     * returned to the caller.
     */
    public String insertSysAc(SysAcDTO dto) throws Exception {
        try {
			String id = ComUtil.getId();
			dto.setId(id);
			PojoUtil.setSysProperties(dto, PlatformConstant.OpType.insert);
            sysAcDao.insertSysAc(dto);
            if (dto != null){
                SysLogUtil.log4Insert(dto);
            }
            return id;
        } catch (Exception e){
                LOGGER.error("insertSysAc出错：",e);
                e.printStackTrace();
                throw new DaoException(e.getMessage(),e);
        }
    }
    
    
    /**
     * Every DTO gets a new id, insert properties and an insert log entry before the single batch
     * insert runs. Only the batch insert sits inside the try, so a failure while preparing
     * propagates unwrapped. The return value is the count the mapper reports.
     */
    public int insertSysAcList(List<SysAcDTO> dtoList) throws Exception {
 	   List<SysAcDTO> demo = new ArrayList<SysAcDTO>();
 	   for(SysAcDTO dto:dtoList){
		   String  id=ComUtil.getId();
		   dto.setId(id);
			PojoUtil.setSysProperties(dto, PlatformConstant.OpType.insert);
            if (dto != null){
                SysLogUtil.log4Insert(dto);
            }
		   demo.add(dto);
 	   }
        try {
            return sysAcDao.insertSysAcList(demo);
        } catch (Exception e){
                LOGGER.error("insertSysAcList出错：",e);
                e.printStackTrace();
                throw new DaoException(e.getMessage(),e);
        }
    }

    /**
     * Unlike most methods here, exceptions are neither logged nor wrapped; the zero-row
     * DaoException reaches the caller directly.
     */
    public int updateSysAc(SysAcDTO dto) throws Exception {
        SysAcDTO old =  findById(dto.getId());
        if (old != null){
            SysLogUtil.log4Update(dto,old);
        }
        PojoUtil.setSysProperties(dto, PlatformConstant.OpType.update);
        // old is the row written next, so dto's values are copied onto it and the full stored row
        // is updated.
        PojoUtil.copyProperties(old, dto, true);
        int ret =sysAcDao.updateSysAcAll(old);
		// Zero rows means the update matched no stored row.
		if (ret == 0){
            throw new DaoException("数据失效，请重新更新");
        }
        return ret;
    }

    /**
     * Same flow as updateSysAc but uses the sensitive update statement, and the zero-row
     * DaoException is caught below and wrapped again with the same message.
     */
    public int updateSysAcSensitive(SysAcDTO dto) throws Exception {
        try {
            SysAcDTO old =  findById(dto.getId());
            if (old != null){
                SysLogUtil.log4Update(dto,old);
            }
            PojoUtil.setSysProperties(dto, PlatformConstant.OpType.update);
            PojoUtil.copyProperties(old, dto, true);
            int count = sysAcDao.updateSysAcSensitive(old);
            if (count == 0){
                throw new DaoException("数据失效，请重新更新");
            }
            return count;
        } catch (Exception e){
			LOGGER.error("updateSysAcSensitive出错：",e);
            e.printStackTrace();
            throw new DaoException(e.getMessage(),e);
        }
    }

    /**
     * The list goes straight to the mapper, without property stamping or audit logging, so callers
     * must pass complete DTOs.
     */
    public int updateSysAcList(List<SysAcDTO> dtoList) throws Exception {
        try {
            return sysAcDao.updateSysAcList(dtoList);
        } catch (Exception e){
                LOGGER.error("updateSysAcList出错：",e);
                e.printStackTrace();
                throw new DaoException(e.getMessage(),e);
        }
    }

    /**
     * The delete log entry is written before the delete runs, and only when the row is found; a
     * missing id still reaches the mapper.
     */
    public int deleteSysAcById(String id)  throws Exception{
        if (id == null || StringUtils.isEmpty(id)){
            throw new Exception("删除失败！传入的参数主键为null");
        }
        try {
            SysAcDTO obje = findById(id);
            if (obje != null){
                SysLogUtil.log4Delete(obje);
            }
            return sysAcDao.deleteSysAcById(id);
        } catch (Exception e) {
        		LOGGER.error("deleteSysAcById出错：",e);
            e.printStackTrace();
            throw new DaoException(e.getMessage(),e);
        }
    }
    
   /**
    * result counts calls, not deleted rows: ids {"a","b"} with "b" not stored still return 2. The
    * loop stops at the first exception.
    */
   public  int deleteSysAcByIds(String[] ids)throws Exception{
	   int result = 0;
	   for(String id : ids){
		   deleteSysAcById(id);
		   result++;
	   }
	   return result;
   }
    
   /**
    * Each id is loaded through querySysAcByPrimaryKey, which also logs a query, and missing ids
    * are skipped. Example: three ids with one missing set two records to "1" and return 2.
    */
   public int allowSysAcByIds(String[] ids)throws Exception{
	   int result = 0;
	   SysAcDTO dto = new SysAcDTO();
	   List<SysAcDTO> list = new ArrayList<SysAcDTO>();
	   for(String id : ids){
		   dto = this.querySysAcByPrimaryKey(id);
		   if (dto == null) {
			   continue;
		   }
		   dto.setStatus("1");
		   list.add(dto);
		   result++;
	   }
	   // The batch update runs even when no id was found and the list is empty.
	   this.updateSysAcList(list);
	   return result;
   }
   
   /**
    * Mirrors allowSysAcByIds but sets status "0".
    */
   public int denySysAcByIds(String[] ids)throws Exception{
	   int result = 0;
	   SysAcDTO dto = new SysAcDTO();
	   List<SysAcDTO> list = new ArrayList<SysAcDTO>();
	   for(String id : ids){
		   dto = this.querySysAcByPrimaryKey(id);
		   if (dto == null) {
			   continue;
		   }
		   dto.setStatus("0");
		   list.add(dto);
		   result++;
	   }
	   this.updateSysAcList(list);
	   return result;
   }
   
   /**
    * Returns the resource names granted to the user directly or through one of the user's roles or departments.
    */
   public List<String> getAcListByUserId(String userId) throws Exception{
   	   List<SysRole> roleList = sysUserRoleAPI.getSysRoleListBySysUserId(userId);
   	   List<SysDept> deptList = sysUserDeptAPI.getSysDeptListBySysUserId(userId);
   	   // Collects the quoted ids, e.g. role r1 and department d1 give 'r1','d1' once the trailing
   	   // comma is cut.
   	   String roleAndDeptString = "";
   	   for (SysRole item : roleList) {
			roleAndDeptString += "'" + escapeSql(item.getId()) + "',";
		}
   	   for (SysDept item : deptList) {
   		roleAndDeptString += "'" + escapeSql(item.getId()) + "',";
		}
   	   // Stays empty when the user has no role and no department, so the cut is skipped.
   	   if (!roleAndDeptString.equals("")) {
   		roleAndDeptString = roleAndDeptString.substring(0, roleAndDeptString.length()-1); 
   	   }
   	   // With no roles or departments the IN clause is dropped and only rows for the user's own id
   	   // match; DISTINCT removes a name granted through several ids. Example: user u with role r1
   	   // matches AC_ORG_ID = 'u' or AC_ORG_ID in ('r1').
   	   String sql = "select distinct t.RESOURCE_NAME from SYS_AC t where t.STATUS = '1' AND (t.AC_ORG_ID = '"+escapeSql(userId)+"'"
   			   + (roleAndDeptString.equals("") ? "" : " or t.AC_ORG_ID in ("+roleAndDeptString+")") + ")";
	   List<String> typeList = commonHibernateDao.findBySQL(sql);
	   return typeList;
   } 
   
   // doubles single quotes so a value cannot leave its SQL string literal
   private static String escapeSql(String value) {
	   // Example: O'Neil becomes O''Neil. A null stays null, and the caller's string concatenation
	   // turns it into the text null.
	   return value == null ? null : value.replace("'", "''");
   }
   
   
   /**
    * Unlike the other methods, the exception is rethrown as is rather than wrapped in
    * DaoException, and no delete log entry is written.
    */
   public int deleteSysAcList(List<String> idlist) throws Exception {
       try {
           return sysAcDao.deleteSysAcList(idlist);
       } catch (Exception e) {
           	LOGGER.error("deleteSysAcList出错：",e);
           e.printStackTrace();
           throw e;
       }
   }
    
    /**
     * Performs the same steps as querySysAcByPrimaryKey; updates and single deletes call it to
     * load the stored row, so they also write a query log entry.
     */
    private SysAcDTO findById(String id) throws Exception{
        try {
            SysAcDTO dto = sysAcDao.findSysAcById(id);
            if (dto != null){
                SysLogUtil.log4Query(dto);
            }
            return dto;
        } catch (Exception e){
                LOGGER.error("findById出错：",e);
                e.printStackTrace();
                throw new DaoException(e.getMessage(),e);
        }
    }
 
	
    
}
