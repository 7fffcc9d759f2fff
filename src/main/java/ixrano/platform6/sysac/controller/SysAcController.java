/*
 * Serves the management screens for access-control entries, each linking a user, department or
 * role to a full-text search type. Listing reads grid paging, sort and search parameters, queries
 * SysAcService with the session's org identity, and swaps each entry's org id for the matching
 * user, department or role name before returning a grid map. Save resolves the search type's code
 * and stores a new entry. Delete, allow and deny pass id arrays straight to the service. These
 * mutating actions report a success or failure flag, plus the exception message on failure,
 * instead of throwing.
 */
package ixrano.platform6.sysac.controller;

import ixrano.platform6.api.session.SessionHelper;
import ixrano.platform6.api.syspermissionresource.permissionanalysis.core.support.LoaderConstant;
import ixrano.platform6.api.sysuser.SysDeptAPI;
import ixrano.platform6.api.sysuser.SysRoleAPI;
import ixrano.platform6.api.sysuser.SysUserAPI;
import ixrano.platform6.api.sysuser.dto.SysDept;
import ixrano.platform6.api.sysuser.dto.SysRole;
import ixrano.platform6.api.sysuser.dto.SysUser;
import ixrano.platform6.commons.utils.ComUtil;
import ixrano.platform6.commons.utils.JsonHelper;
import ixrano.platform6.core.properties.PlatformConstant;
import ixrano.platform6.core.rest.msg.PageParameter;
import ixrano.platform6.core.rest.msg.QueryReqBean;
import ixrano.platform6.core.rest.msg.QueryRespBean;
import ixrano.platform6.newsearch.dto.FulltextSearchTypeDTO;
import ixrano.platform6.newsearch.service.FulltextSearchTypeService;
import ixrano.platform6.sysac.dto.SysAcDTO;
import ixrano.platform6.sysac.service.SysAcService;

import com.fasterxml.jackson.core.type.TypeReference;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.ServletRequestUtils;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

/**
 * 控制器类
 * 
 */
@Controller
@Scope("prototype")
@RequestMapping("sysac/sysAcController")
public class SysAcController implements LoaderConstant{
	private static final Logger LOGGER = LoggerFactory.getLogger(SysAcController.class);

	@Autowired
	private SysAcService sysAcService;
    

	@Autowired
	private FulltextSearchTypeService fulltextSearchTypeService;
	
	@Autowired
	private SysUserAPI sysUserAPI;
	
	@Autowired
	private SysDeptAPI sysDeptAPI;
	
	@Autowired
	private SysRoleAPI sysRoleAPI;
	
	/**
	 * 跳转管理界面
	 * @param request
	 * @param reponse
	 * @return 管理界面
	 */
	@RequestMapping(value = "/operation/toSysAcManage")
	public ModelAndView toSysAcManage(HttpServletRequest request,
			HttpServletResponse reponse) {
		ModelAndView mav = new ModelAndView();
		mav.setViewName("SysAcManage");
		// Gives the view the base path it uses for its operation requests.
		request.setAttribute("url", "platform/test/demo/sysac/sysAcController/operation/");
		return mav;
	}
	
	
	/**
	 * 根据分页参数获得SysAcDTO信息分页数据
	 * @param pageParameter
	 * @param request
	 * @return SysAcDTO信息分页数据
	 */    
	@RequestMapping("/operation/getSysAcsByPage")
	@ResponseBody
	public Map<String,Object>  togetSysAcByPage(PageParameter pageParameter,
			HttpServletRequest request){
		QueryReqBean<SysAcDTO> queryReqBean = new QueryReqBean<SysAcDTO>();
		queryReqBean.setPageParameter(pageParameter);
		HashMap<String, Object> map = new HashMap<String,Object>();
		// param carries a JSON-encoded SysAcDTO of search conditions. A non-empty keyWord replaces
		// it and also selects the OR-style search below.
		String json = ServletRequestUtils.getStringParameter(request, "param", "");
		String keyWord = ServletRequestUtils.getStringParameter(request, "keyWord", ""); 
		String sord = ServletRequestUtils.getStringParameter(request, "sord", "");
		String sidx = ServletRequestUtils.getStringParameter(request, "sidx", "");
		
		// The grid sends the search type id as "id", and it becomes the resourceId condition.
		String indexTypeId=ServletRequestUtils.getStringParameter(request, "id", "");
		String acOrgType=ServletRequestUtils.getStringParameter(request, "acOrgType", "");
		
		if(!"".equals(keyWord)){
			json = keyWord;
		}
		String oderby = "";
		// Sorting applies only when both sidx and sord are non-empty and sidx maps to a SysAcDTO
		// column through ComUtil.getColumn. Otherwise oderby stays empty. Because the check
		// ignores case, sord "DESC" gives " <column> DESC".
		if (sidx != null && sord != null && !"".equals(sord)
				&& !"".equals(sidx)) {
			String cloumnName = ComUtil.getColumn(SysAcDTO.class, sidx);
			// 排序方向只接受asc/desc，防止拼接进SQL
			if (cloumnName != null && ("asc".equalsIgnoreCase(sord) || "desc".equalsIgnoreCase(sord)))
				oderby = " " + cloumnName + " " + sord;
		}

		SysAcDTO param = new SysAcDTO();
    	// Dates inside the JSON conditions are parsed as yyyy-MM-dd.
    	DateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd");
		QueryRespBean<SysAcDTO> result = null;
		
 		// Without JSON, the empty SysAcDTO above stays as the condition object.
 		if (json != null && !"".equals(json)) {
			param = JsonHelper.getInstance().readValue(json, dateFormat,
					new TypeReference<SysAcDTO>() {
					});
		}
 		
 		// These request values overwrite whatever the JSON set for resourceId and acOrgType, even
 		// when they are empty strings.
 		param.setResourceId(indexTypeId);
 		param.setAcOrgType(acOrgType);
		queryReqBean.setSearchParams(param);
		try{
			// Both service calls receive the same paging request, org identity and order-by
			// fragment. Only the search method differs by keyWord.
			if(!"".equals(keyWord)) 
				result = sysAcService.searchSysAcByPageOr(queryReqBean,SessionHelper.getCurrentOrgIdentity(request),oderby);
			else
				result = sysAcService.searchSysAcByPage(queryReqBean, SessionHelper.getCurrentOrgIdentity(request), oderby);
		}catch(Exception ex){
			// A failed search returns an empty map, so the grid receives no records, page, total
			// or rows keys.
			return map;
		}
		
		//遍历进一步处理查询结果数据
		List<SysAcDTO> list=result.getResult();

		// Rewrites acOrgId in place from an id to a display name, chosen by acOrgType. An unknown
		// type, or an id with no match, keeps the raw id. acOrgType must be non-null on every
		// returned entry.
		for(SysAcDTO dto:list){
			if(dto.getAcOrgType().equals("acUser")){
				
				SysUser sysUser=sysUserAPI.getSysUserById(dto.getAcOrgId());
				 if(null !=sysUser){
					 dto.setAcOrgId(sysUser.getName());
				 }
				
				
			}else if(dto.getAcOrgType().equals("acDept")){
				
				SysDept sysDept=sysDeptAPI.getSysDeptBySysDeptId(dto.getAcOrgId());
				 if(null !=sysDept){
					 dto.setAcOrgId(sysDept.getDeptName());
				 }
				
				
			}else if(dto.getAcOrgType().equals("acRole")){
				 
				SysRole sysRole=sysRoleAPI.getSysRoleById(dto.getAcOrgId());
				 if(null !=sysRole){
					 dto.setAcOrgId(sysRole.getRoleName());
				 }
				
				
			}
		}
		
		// records is the total entry count, page the current page, total the page count, and rows
		// the entries with display names already swapped in.
		map.put("records", result.getPageParameter().getTotalCount());
		map.put("page", result.getPageParameter().getPage());
		map.put("total", result.getPageParameter().getTotalPage());
		map.put("rows", result.getResult());
		LOGGER.info("成功获取SysAcDTO分页数据");
		return map;
		
	}
		
  /**
	* 界面操作
	* 
	* @param type:界面类型，拼接到视图名
	* @param id:主键值
	* @return 对应界面
	* @throws Exception
	*/
	@RequestMapping(value="/operation/{type}/{id}")
	public ModelAndView toOpertionPage(@PathVariable String type,@PathVariable String id,
			HttpServletRequest request) throws Exception {
		ModelAndView mav = new ModelAndView();

		// The literal path value "null" means there is no existing entry, so no DTO is loaded for
		// the view.
		if (!"null".equals(id)) {
			SysAcDTO dto = sysAcService.querySysAcByPrimaryKey(id);
			mav.addObject("sysAcDTO", dto);
		}
		// type is appended to the view name. For example, type "Edit" gives the view
		// ixrano/test/demo/sysac/SysAcEdit.
		mav.setViewName("ixrano/test/demo/sysac/SysAc"+type);
		return mav;
	}
	
	/**
	* 保存信息
	* @param request
	* @return 
	*/
	@RequestMapping(value = "/operation/save", method = RequestMethod.POST)
	public ModelAndView toSaveSysAcDTO(HttpServletRequest request) {
		ModelAndView mav = new ModelAndView();
		
		String acOrgId=ServletRequestUtils.getStringParameter(request, "acOrgId", "");
		String acOrgType=ServletRequestUtils.getStringParameter(request, "acOrgType", "");
		String acType=ServletRequestUtils.getStringParameter(request, "acType", "");
		//全文检索搜索类型ID
		String resourceId=ServletRequestUtils.getStringParameter(request, "resourceId", "");
		try {
			// resourceId is a full-text search type id, and that type's code is stored as
			// resourceName. If the lookup throws or returns null, the catch below reports failure.
			FulltextSearchTypeDTO fulltextSearchTypeDTO=fulltextSearchTypeService.getFulltextSearchType(resourceId);
			String resourceName=fulltextSearchTypeDTO.getCode();
			
			SysAcDTO sysAcDTO=new SysAcDTO();
			
			sysAcDTO.setAcOrgId(acOrgId);
			sysAcDTO.setAcOrgType(acOrgType);
			sysAcDTO.setAcType(acType);
			sysAcDTO.setResourceId(resourceId);
			sysAcDTO.setResourceName(resourceName);
			// New entries are stored with status "1" and tied to the current session's org
			// identity.
			sysAcDTO.setStatus("1");
			sysAcDTO.setOrgIdentity(SessionHelper.getCurrentOrgIdentity(request));
			

			sysAcService.insertSysAc(sysAcDTO);
			
	
			mav.addObject("flag", PlatformConstant.OpResult.success);
			return mav;
		} catch (Exception ex) {
			// Failures are returned to the view as the exception message with the failure flag,
			// rather than thrown.
			mav.addObject("error", ex.getMessage());
			mav.addObject("flag",PlatformConstant.OpResult.failure);
			return mav;

		}
	}
	
	
	   /**
	 * 删除操作
	 * @param ids 主键值数组
	 * @param request
	 * @return 
	 */
	@RequestMapping(value = "/operation/delete", method = RequestMethod.POST)
	public ModelAndView toDeleteSysAcDTO(@RequestBody String[] ids,
			HttpServletRequest request) {
		ModelAndView mav = new ModelAndView();
		try {
		    // ids arrive as a JSON array of primary keys in the request body.
		    sysAcService.deleteSysAcByIds(ids);
			mav.addObject("flag", PlatformConstant.OpResult.success);
			return mav;
		} catch (Exception ex) {
			mav.addObject("error", ex.getMessage());
			mav.addObject("flag", PlatformConstant.OpResult.failure);
			return mav;

		}
	}
	/**
	 * 批量允许操作
	 * @param ids
	 * @param request
	 * @return
	 */
	@RequestMapping(value = "/operation/allow", method = RequestMethod.POST)
	public ModelAndView toAllowSysAcDTO(@RequestBody String[] ids,
			HttpServletRequest request) {
		ModelAndView mav = new ModelAndView();
		try {
			// Same request shape and outcome reporting as delete, but the ids are passed to the
			// allow operation.
			sysAcService.allowSysAcByIds(ids);
			mav.addObject("flag", PlatformConstant.OpResult.success);
			return mav;
		} catch (Exception ex) {
			mav.addObject("error", ex.getMessage());
			mav.addObject("flag", PlatformConstant.OpResult.failure);
			return mav;

		}
	}
	
	/**
	 * 批量拒绝操作
	 * @param ids
	 * @param request
	 * @return 
	 */
	@RequestMapping(value = "/operation/deny", method = RequestMethod.POST)
	public ModelAndView toDenySysAcDTO(@RequestBody String[] ids,
			HttpServletRequest request) {
		ModelAndView mav = new ModelAndView();
		try {
		    // Same request shape and outcome reporting as delete, but the ids are passed to the
		    // deny operation.
		    sysAcService.denySysAcByIds(ids);
			mav.addObject("flag", PlatformConstant.OpResult.success);
			return mav;
		} catch (Exception ex) {
			mav.addObject("error", ex.getMessage());
			mav.addObject("flag", PlatformConstant.OpResult.failure);
			return mav;

		}
	}
	
	
}
