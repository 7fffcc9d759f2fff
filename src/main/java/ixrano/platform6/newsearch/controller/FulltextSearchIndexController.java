/*
 * Serves the admin pages that set the index fields for full-text search info sources. It pages
 * index records with the same handling as the event controller: param or keyWord filter JSON, a
 * sort clause limited to mapped columns and asc/desc, and infoId carried in attribute01. Save
 * sends a JSON list of index DTOs to FulltextSearchIndexService and maps the string it returns to
 * a flag. Delete works by an id array. listColumns loads an info source through
 * FulltextSearchInfoService and, only for index type "1", returns its columns as a JSON string.
 */
package ixrano.platform6.newsearch.controller;

import ixrano.platform6.api.syspermissionresource.permissionanalysis.core.support.LoaderConstant;
import ixrano.platform6.commons.utils.ComUtil;
import ixrano.platform6.commons.utils.JsonHelper;
import ixrano.platform6.core.properties.PlatformConstant;
import ixrano.platform6.core.rest.msg.PageParameter;
import ixrano.platform6.core.rest.msg.QueryReqBean;
import ixrano.platform6.core.rest.msg.QueryRespBean;
import ixrano.platform6.newsearch.dto.FulltextSearchIndexDTO;
import ixrano.platform6.newsearch.dto.FulltextSearchInfoDTO;
import ixrano.platform6.newsearch.service.FulltextSearchIndexService;
import ixrano.platform6.newsearch.service.FulltextSearchInfoService;
import ixrano.platform6.search.vo.DbVO;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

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
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

@Controller
@Scope("prototype")
@RequestMapping("searchindex/searchIndexController")
public class FulltextSearchIndexController implements LoaderConstant
{

    private static final Logger LOGGER = LoggerFactory.getLogger(FulltextSearchIndexController.class);

    @Autowired
    private FulltextSearchIndexService fulltextSearchIndexService;

    @Autowired
    private FulltextSearchInfoService fulltextSearchInfoService;

    /**
     * 页面打开入口
     * @param request
     * @param reponse
     * @return
     */
    @RequestMapping("toSysSearchIndexManage")
    public ModelAndView toSysSearchIndexManage(HttpServletRequest request, HttpServletResponse reponse)
    {
        ModelAndView mav = new ModelAndView();
        // Unlike the event page, no URL attribute is set on the request.
        mav.setViewName("ixrano/platform6/modules/system/fulltextsearch/searchConfig/indexConfig");
        return mav;
    }

    /**
     * 通过分页获取搜索索引数据
     * @param pageParameter
     * @param request
     * @return map
     */
    @SuppressWarnings("unchecked")
    @RequestMapping("/operation/getFulltextSearchIndexsByPage")
    @ResponseBody
    public Map<String, Object> togetFulltextSearchIndexByPage(PageParameter pageParameter,
            HttpServletRequest request)
    {
        QueryReqBean<FulltextSearchIndexDTO> queryReqBean = new QueryReqBean<FulltextSearchIndexDTO>();
        queryReqBean.setPageParameter(pageParameter);
        Map<String, Object> map = new HashMap<String, Object>();

        String json = ServletRequestUtils.getStringParameter(request, "param", "");

        String keyWord = ServletRequestUtils.getStringParameter(request, "keyWord", "");

        String sord = ServletRequestUtils.getStringParameter(request, "sord", "");

        String sidx = ServletRequestUtils.getStringParameter(request, "sidx", "");

        String infoId = ServletRequestUtils.getStringParameter(request, "infoId", "");

        // A non-empty keyWord becomes the filter JSON and also switches the search to
        // searchSysSearchIndexByPageOr.
        if (!"".equals(keyWord))
        {
            json = keyWord;
        }
        // The sort clause is built only from a column name mapped by ComUtil.getColumn plus asc or
        // desc; any other sord leaves it empty.
        String oderby = "";
        // 排序方向直接拼入SQL，只接受asc/desc
        if (sidx != null && sord != null && !"".equals(sidx)
                && ("asc".equalsIgnoreCase(sord) || "desc".equalsIgnoreCase(sord)))
        {
            String cloumnName = ComUtil.getColumn(FulltextSearchIndexDTO.class, sidx);
            if (cloumnName != null)
            {
                oderby = " " + cloumnName + " " + sord;
            }
        }
        FulltextSearchIndexDTO param = new FulltextSearchIndexDTO();

        QueryRespBean<FulltextSearchIndexDTO> result = null;
        if (json != null && !"".equals(json))
        {
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            param = JsonHelper.getInstance().readValue(json, dateFormat,
                    new TypeReference<FulltextSearchIndexDTO>()
                    {
                    });
        }
        // attribute01 carries the info source id for the filter; it is always overwritten, and is
        // empty when infoId is absent.
        param.setAttribute01(infoId);
        queryReqBean.setSearchParams(param);
        try
        {
            if (!"".equals(keyWord))
            {
                result = fulltextSearchIndexService.searchSysSearchIndexByPageOr(queryReqBean, oderby);
            }
            else
            {
                result = fulltextSearchIndexService.searchSysSearchIndexByPage(queryReqBean, oderby);
            }
        }
        catch (Exception ex)
        {
            // A service exception yields an empty map with no grid keys.
            return map;
        }
        for (FulltextSearchIndexDTO dto : result.getResult())
        {

        }
        // Same grid keys as the event listing: total row count, current page, page count and rows.
        map.put("records", result.getPageParameter().getTotalCount());
        map.put("page", result.getPageParameter().getPage());
        map.put("total", result.getPageParameter().getTotalPage());
        map.put("rows", result.getResult());
        LOGGER.info("成功获取FulltextSearchIndexDTO分页数据");
        return map;
    }

    /**
     * 保存索引数据
     * @param request
     * @return
     */
    @RequestMapping(value = "/operation/save", method = RequestMethod.POST)
    @ResponseBody
    public ModelAndView saveOrUpdateFulltextSearchIndex(HttpServletRequest request)
    {
        // The flag can come back as success, colisnull, conflict or failure; empty data returns
        // success without saving.
        ModelAndView mav = new ModelAndView();
        String datas = ServletRequestUtils.getStringParameter(request, "data", "");
        if ("".equals(datas))
        {
            // addObject returns the same ModelAndView, so it can be returned directly.
            return mav.addObject("flag", "success");
        }

        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        try
        {
            // The data parameter must be a JSON array of index DTOs; the whole list goes to the
            // service in one call.
            List<FulltextSearchIndexDTO> list = JsonHelper.getInstance().readValue(datas, dateFormat,new TypeReference<List<FulltextSearchIndexDTO>>(){});
            // A null return here would throw at the equals call below and be reported as failure.
            String flag=fulltextSearchIndexService.insertOrUpdateSysSearchIndex(list);


            if(flag.equals("success"))
            {
                mav.addObject("flag", "success");
            }
            else if(flag.equals("colisnull"))
            {
                mav.addObject("flag", "colisnull");
            }
            else
            {
                // Any result other than success or colisnull is treated as a conflict and sent
                // back under "col"; for example a result of "NAME" gives flag conflict and col
                // NAME.
                mav.addObject("flag", "conflict");
                mav.addObject("col", flag);
            }
        }
        catch (Exception ex)
        {

            mav.addObject("flag", "failure");
            mav.addObject("error", ex.getMessage());
        }


        return mav;
    }

    /**
     * 删除索引数据
     * @param ids
     * @param request
     * @return
     */
    @RequestMapping(value = "/operation/delete", method = RequestMethod.POST)
    public ModelAndView deleteFulltextSearchIndex(@RequestBody String[] ids, HttpServletRequest request)
    {
        ModelAndView mav = new ModelAndView();
        try
        {
            fulltextSearchIndexService.deleteSysSearchIndexByIds(ids);
            mav.addObject("flag", PlatformConstant.OpResult.success);
        }
        catch (Exception ex)
        {
            mav.addObject("error", ex.getMessage());
            mav.addObject("flag", PlatformConstant.OpResult.failure);
        }
        return mav;
    }

    /**
     * 根据ID查询出该情报源定义的SQL所有的字段
     * @param request
     * @return
     */
    @RequestMapping(value = "/operation/listColumns", method = RequestMethod.POST)
    public ModelAndView listColumns(@RequestBody String[] ids,HttpServletRequest request) throws Exception
    {
        ModelAndView mav = new ModelAndView();
        // Only the first id is used; an empty array throws ArrayIndexOutOfBoundsException, which
        // leaves the method because it declares throws Exception.
        FulltextSearchInfoDTO fulltextSearchInfoDTO=fulltextSearchInfoService.querySysSearchInfoByPrimaryKey(ids[0]);
        if(fulltextSearchInfoDTO==null)
        {
            // No info source was found for the id.
            mav.addObject("flag", "figure");
            return mav;
        }
        // Columns are listed only when indexType equals "1"; any other value gives noIndex.
        if(!fulltextSearchInfoDTO.getIndexType().equals("1"))
        {
            mav.addObject("flag", "noIndex");
            return mav;
        }
        List<DbVO> list=fulltextSearchIndexService.getColAll(fulltextSearchInfoDTO);
        ObjectMapper objectMapper=new ObjectMapper();
        // The list is put in as a JSON string rather than as objects, so the client must parse the
        // "info" value itself.
        mav.addObject("info", objectMapper.writeValueAsString(list));
        return mav;
    }
}
