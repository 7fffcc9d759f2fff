/*
 * Spring MVC controller behind the full-text search configuration screens. It renders the
 * management and edit views and returns paged configuration rows as grid JSON. Create, update,
 * delete and lookup calls go to FulltextSearchInfoService, and service failures come back as a
 * "failure" flag in the model instead of a thrown exception. It also lists folders under the
 * configured search.file.root for a remote folder picker. The index rebuild is triggered by a REST
 * POST to the host configured under "search". Prototype scope gives each lookup a new controller
 * instance, and none of the handlers keep per-request state in fields.
 */
package ixrano.platform6.newsearch.controller;

import ixrano.platform6.api.syspermissionresource.permissionanalysis.core.support.LoaderConstant;
import ixrano.platform6.commons.utils.ComUtil;
import ixrano.platform6.commons.utils.JsonHelper;
import ixrano.platform6.core.properties.PlatformConstant;
import ixrano.platform6.core.rest.client.RestClient;
import ixrano.platform6.core.rest.client.RestClientConfig;
import ixrano.platform6.core.rest.msg.PageParameter;
import ixrano.platform6.core.rest.msg.QueryReqBean;
import ixrano.platform6.core.rest.msg.QueryRespBean;
import ixrano.platform6.core.rest.msg.ResponseMsg;
import ixrano.platform6.newsearch.dto.FulltextSearchInfoDTO;
import ixrano.platform6.newsearch.service.FulltextSearchInfoService;

import com.fasterxml.jackson.core.type.TypeReference;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.core.GenericType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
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
 * FulltextSearchInfoController 控制器层
 *
 */
@Controller
@Scope("prototype")
@RequestMapping("FulltextSearchInfoController")
public class FulltextSearchInfoController implements LoaderConstant {
    private static final Logger LOGGER = LoggerFactory.getLogger(FulltextSearchInfoController.class);
    /**
     * Relative REST path for the index rebuild; it is appended to the host resolved for "search"
     * in bulidIndex.
     */
    private static final String BUILD_INDEX = "/FulltextSearchInfoRest/build/v1";
    /**
     * FulltextSearchInfoService接口
     */
    @Autowired
    private FulltextSearchInfoService fulltextSearchInfoService;

    /** 远程选择文件夹的根目录，只列出其下的文件夹 */
    @Value("${search.file.root}")
    private String fileRoot;

    /**
     * 文件盘信息列表界面
     *
     * @param request
     * @return
     */
    @RequestMapping("toSysSearchInfoManage")
    public ModelAndView toSysSearchInfoManage(HttpServletRequest request, HttpServletResponse reponse) {
        ModelAndView mav = new ModelAndView();
        mav.setViewName("ixrano/test/demo/syssearchinfo/SysSearchInfoManage");
        // The "url" value is stored as a request attribute, not in the ModelAndView, so the view
        // reads it from request scope.
        request.setAttribute("url", "platform/test/demo/syssearchinfo/sysSearchInfoController/operation/");

        return mav;

    }

    /**
     * 分页查询SysSearchInfo信息
     *
     * @param pageParameter
     * @param request
     * @return
     */
    @RequestMapping("/operation/getSysSearchInfosByPage")
    @ResponseBody
    public Map<String, Object> togetSysSearchInfoByPage(
            PageParameter pageParameter, HttpServletRequest request) {
        // Raw construction; the search parameters are filled in further down, after the filter
        // JSON is parsed.
        QueryReqBean<FulltextSearchInfoDTO> queryReqBean = new QueryReqBean();
        queryReqBean.setPageParameter(pageParameter);
        Map<String, Object> map = new HashMap<>();

        // "param" carries the filter as DTO-shaped JSON, and every missing parameter defaults to
        // an empty string rather than null.
        String json = ServletRequestUtils.getStringParameter(request, "param", "");
        String keyWord = ServletRequestUtils.getStringParameter(request, "keyWord", "");
        //排序规则
        String sord = ServletRequestUtils.getStringParameter(request, "sord", "");
        //排序字段
        String sidx = ServletRequestUtils.getStringParameter(request, "sidx", "");
        //结点id
        String nodeid = ServletRequestUtils.getStringParameter(request, "id", "");
        // A non-empty keyWord replaces the param JSON, so the keyword string itself must parse as
        // DTO JSON. Its presence also selects the OR search further down.
        if (!"".equals(keyWord)) {
            json = keyWord;
        }
        // 获取排序字段名
        String oderby = "";
        // Ordering is built only when both sidx and sord are given, the field maps to a column
        // through ComUtil.getColumn, and sord is asc or desc in any case. For example, sidx=name
        // and sord=DESC gives " <column> DESC". Any other input leaves oderby empty.
        if (sidx != null && sord != null && !"".equals(sord)
                && !"".equals(sidx)) {
            String cloumnName = ComUtil.getColumn(FulltextSearchInfoDTO.class, sidx);
            if (cloumnName != null && ("asc".equalsIgnoreCase(sord) || "desc".equalsIgnoreCase(sord))) {
                oderby = " " + cloumnName + " " + sord;
            }
        }

        FulltextSearchInfoDTO param = new FulltextSearchInfoDTO();
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        QueryRespBean<FulltextSearchInfoDTO> result = null;
        // With no filter JSON the query runs on an empty DTO, which only carries the classify
        // value set next.
        if (json != null && !"".equals(json)) {
            param = JsonHelper.getInstance().readValue(json, dateFormat,
                    new TypeReference<FulltextSearchInfoDTO>() {
                    });
        }
        // The tree node id always becomes the classify filter, and it is an empty string when the
        // "id" parameter is absent.
        param.setClassify(nodeid);
        queryReqBean.setSearchParams(param);

        // Any service exception returns an empty map, so the client receives {} with no rows and
        // no paging keys.
        try {
            if (!"".equals(keyWord)) {
                result = this.fulltextSearchInfoService
                        .searchSysSearchInfoByPageOr(queryReqBean, oderby);
            } else {
                result = this.fulltextSearchInfoService
                        .searchSysSearchInfoByPage(queryReqBean, oderby);
            }
        } catch (Exception e) {
            return map;
        }
        // Index type codes are replaced with display labels before returning: "1" becomes 数据存储 and
        // "0" becomes 磁盘文件. Any other value is left as it is.
        for (FulltextSearchInfoDTO dto : result.getResult()) {
            if (dto.getIndexType().equals("1")) {
                dto.setIndexType("数据存储");
            } else if (dto.getIndexType().equals("0")) {
                dto.setIndexType("磁盘文件");
            }
        }
        // records, page, total and rows are the keys the grid reads for the total count, current
        // page, page count and data.
        map.put("records", result.getPageParameter().getTotalCount());
        map.put("page", result.getPageParameter().getPage());
        map.put("total", result.getPageParameter().getTotalPage());
        map.put("rows", result.getResult());
        LOGGER.info("成功获取SysSearchInfoDTO分页数据");
        return map;
    }


    /**
     * 跳转到操作界面
     *
     * @param type    操作类型
     * @param id      当type不为add时，根据id查询内容
     * @param request
     * @return
     * @throws Exception
     */
    @RequestMapping("/operation/{type}/{id}")
    public ModelAndView toOpertionPage(@PathVariable String type,
                                       @PathVariable String id,
                                       HttpServletRequest request)
            throws Exception {
        ModelAndView mav = new ModelAndView();
        // The front end sends the literal string "null" as id when there is no record to load, for
        // example on add, so no lookup happens.
        if (!"null".equals(id)) {
            FulltextSearchInfoDTO dto = fulltextSearchInfoService
                    .querySysSearchInfoByPrimaryKey(id);
            mav.addObject("sysSearchInfoDTO", dto);
        }
        // A freshly generated id is handed to the view on every call, including edits, for use by
        // the form.
        String infoId = ComUtil.getId();
        mav.addObject("infoId", infoId);
        // The path variable picks the page; for example, type "add" resolves to
        // .../searchConfig/addBaseInfoConfig.
        mav.setViewName("ixrano/platform6/modules/system/fulltextsearch/searchConfig/" + type + "BaseInfoConfig");

        return mav;
    }

    /**
     * 新增保存SysSearchInfo信息以及增量数据到表中
     *
     * @param request
     * @return
     */
    @RequestMapping(value = "/operation/saveAdd", method = RequestMethod.POST)
    public ModelAndView toSaveAddSysSearchInfoDTO(HttpServletRequest request) {

        ModelAndView mav = new ModelAndView();
        String jsonData = ServletRequestUtils.getStringParameter(request,
                "data", "");
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // The "data" form field holds the record as JSON, and dates use the yyyy-MM-dd
            // pattern. A parse error falls into the catch and is reported as failure.
            FulltextSearchInfoDTO sysSearchInfoDTO = JsonHelper
                    .getInstance()
                    .readValue(

                            jsonData,
                            dateFormat,
                            new TypeReference<FulltextSearchInfoDTO>() {
                            });
            fulltextSearchInfoService.insertSysSearchInfo(sysSearchInfoDTO);
            mav.addObject("flag", PlatformConstant.OpResult.success);
        } catch (Exception e)

        {
            // The exception message and the failure flag go back in the model so the page can show
            // the error.
            mav.addObject("error", e.getMessage());
            mav.addObject("flag", PlatformConstant.OpResult.failure);
        }

        return mav;
    }

    /**
     * 修改保存SysSearchInfo信息
     *
     * @param request
     * @return
     */
    @RequestMapping(value = "/operation/saveEdit", method = RequestMethod.POST)
    public ModelAndView toSaveEditSysSearchInfoDTO(HttpServletRequest request) {

        ModelAndView mav = new ModelAndView();
        String jsonData = ServletRequestUtils.getStringParameter(request,
                "data", "");
        DateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd");
        try {
            FulltextSearchInfoDTO sysSearchInfoDTO = JsonHelper
                    .getInstance()
                    .readValue(

                            jsonData,
                            dateFormat,
                            new TypeReference<FulltextSearchInfoDTO>() {
                            });
            // The service returns a marker string that is passed through to the view as resultSign
            // next to the success flag.
            String resultSign = fulltextSearchInfoService
                    .updateSysSearchInfoSensitive(sysSearchInfoDTO);
            mav.addObject("flag", PlatformConstant.OpResult.success);
            mav.addObject("resultSign", resultSign);
        } catch (Exception e) {
            mav.addObject("error", e.getMessage());
            mav.addObject("flag", PlatformConstant.OpResult.failure);

        }
        return mav;
    }

    /**
     * 删除SysSearchInfo信息，同时要从不同表中删除增量数据
     *
     * @param ids     数组，因为可能多选
     * @param request
     * @return
     */

    @RequestMapping(value = "/operation/delete", method = RequestMethod.POST)
    public ModelAndView toDeleteSysSearchInfoDTO(@RequestBody String[] ids,
                                                 HttpServletRequest request) {
        ModelAndView mav = new ModelAndView();

        try {
            // ids is the JSON array body, which holds several ids when rows are multi-selected.
            fulltextSearchInfoService.deleteSysSearchInfoByIds(ids);
            mav.addObject("flag", PlatformConstant.OpResult.success);
        } catch (Exception e) {
            mav.addObject("error", e.getMessage());
            mav.addObject("flag", PlatformConstant.OpResult.failure);
        }

        return mav;
    }


    /**
     * 判断该指标下是否有具体监模块,弹出框
     *
     * @param ids     数组，因为可能多选
     * @param request
     * @return
     */

    @RequestMapping(value = "/operation/judgeHaveInfo", method = RequestMethod.POST)
    public ModelAndView judgeHaveInfo(@RequestBody String[] ids,
                                      HttpServletRequest request) {
        ModelAndView mav = new ModelAndView();
        try {
            FulltextSearchInfoDTO fulltextSearchInfoDTO = new FulltextSearchInfoDTO();
            QueryReqBean<FulltextSearchInfoDTO> queryReqBean = new QueryReqBean<>();
            // Only the first id is checked, used as a classify value. An empty array throws, is
            // caught, and yields the failure flag.
            fulltextSearchInfoDTO.setClassify(ids[0]);
            queryReqBean.setSearchParams(fulltextSearchInfoDTO);
            List<FulltextSearchInfoDTO> haveInfolist = fulltextSearchInfoService.searchSysSearchInfo(queryReqBean);
            // The flag is "yes" when at least one configuration is stored under that classify,
            // otherwise "no".
            if (haveInfolist.size() > 0) {
                mav.addObject("flag", "yes");
            } else {
                mav.addObject("flag", "no");
            }
        } catch (Exception e) {
            mav.addObject("error", e.getMessage());
            mav.addObject("flag", PlatformConstant.OpResult.failure);

        }
        return mav;
    }

    /**
     * 远程选择文件夹（限于根目录 search.file.root 之下）
     *
     * @param request
     * @return
     */
    @RequestMapping("/operation/openRemoteFile")
    @ResponseBody
    public String openRemoteFile(HttpServletRequest request) throws IOException {
        List<Map> backList = new ArrayList<>();
        // id is the absolute path of the folder being expanded, which is the "id" of an earlier
        // node. It is missing or "root" on the first load.
        String path = request.getParameter("id");
        // The canonical form resolves ".." and symbolic links so that the containment check
        // compares real locations.
        File root = new File(fileRoot).getCanonicalFile();
        File[] files;
        if (path != null && !"".equals(path) && !path.equals("root")) {
            File folder = new File(path).getCanonicalFile();
            // Path.startsWith compares whole name components, so /data2 is not inside /data. A
            // request outside the root gets null, and so an empty list; for example, with root
            // /data, the id /data/../etc resolves to /etc and lists nothing.
            files = folder.toPath().startsWith(root.toPath()) ? folder.listFiles() : null;
        } else {
            // The initial load returns just the root folder as the single top node.
            files = new File[] {root};
        }
        // listFiles gives null for non-directories or I/O errors, and the empty array turns that
        // into an empty JSON list.
        for (File temp : files == null ? new File[0] : files) {
            Map item = new HashMap();
            // The full path is the node id so that expanding the node sends it back as the next
            // "id".
            item.put("id", temp.getPath());
            item.put("pId", path);
            // Top-level nodes show their full path; deeper nodes show only their own name.
            if (path == null || "".equals(path) || path.equals("root")) {
                item.put("name", temp.getPath());
            } else {
                item.put("name", temp.getName());
            }
            item.put("length", temp.length());
            item.put("canRead", temp.canRead());
            // isParent marks directories as expandable in the tree; files are listed too, with
            // both flags "false".
            if (temp.isDirectory()) {
                item.put("isParent", "true");
                item.put("isDirectory", "true");
                backList.add(item);
            } else {
                item.put("isDirectory", "false");
                item.put("isParent", "false");
                backList.add(item);
            }
        }
        return JsonHelper.getInstance().writeValueAsString(backList);
    }

    /**
     * 重建索引
     * @return
     * @throws Exception
     */
    @ResponseBody
    @RequestMapping(value = "/operation/bulidIndex", method = RequestMethod.POST)
    public ModelAndView bulidIndex() throws Exception {
        ModelAndView mav = new ModelAndView();
        String restHost = RestClientConfig.getRestHost("search");
        String restURL = restHost + BUILD_INDEX;
        // The body posted to the rebuild endpoint is the integer 1.
        ResponseMsg<String> responseMsg = RestClient.doPost(restURL, 1, new GenericType<ResponseMsg<String>>() {});

        // The return code is compared as the string "200". Within a 200 reply, a body of "noSolr"
        // is reported as its own flag instead of success.
        if(responseMsg.getRetCode().equals("200")){
            if (responseMsg.getResponseBody().equals("noSolr")) {
                mav.addObject("flag", "noSolr");
            }else {
                mav.addObject("flag", PlatformConstant.OpResult.success);
            }
        }else {
            mav.addObject("flag", PlatformConstant.OpResult.failure);
        }
        return mav;
    }

}
