/*
 * Declares the MyBatis mapper operations on SysAcDTO records: paged and unpaged searches, lookup
 * by id, single and batch insert, full, sensitive and batch update, and delete by one id or by an
 * id list.
 */
package ixrano.platform6.sysac.dao;

import ixrano.platform6.core.mybatis.MyBatisRepository;
import ixrano.platform6.core.mybatis.pagehelper.Page;
import ixrano.platform6.sysac.dto.SysAcDTO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@MyBatisRepository
public interface SysAcDao {

	
	Page<SysAcDTO> searchSysAcByPage(@Param("bean")SysAcDTO sysAc, @Param("org")String orgIdentity
											, @Param("pOrderBy")String orderBy);
    Page<SysAcDTO> searchSysAcByPageOr(@Param("bean")SysAcDTO sysAc, @Param("org")String orgIdentity
    										, @Param("pOrderBy")String orderBy);
    List<SysAcDTO> searchSysAc(SysAcDTO sysAc);
    SysAcDTO findSysAcById(String id);
    int insertSysAc(SysAcDTO sysAc);
    int insertSysAcList(List<SysAcDTO> sysAcList);
    int updateSysAcSensitive(SysAcDTO sysAc);
    int updateSysAcAll(SysAcDTO sysAc);
    int updateSysAcList(@Param(value="dtoList")List<SysAcDTO> sysAcList);
	int deleteSysAcById(String id);
	int deleteSysAcList(List<String> ids);
}
