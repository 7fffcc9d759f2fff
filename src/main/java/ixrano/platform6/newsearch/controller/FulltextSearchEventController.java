/*
 * Serves the admin pages for full-text search event records, and reaches the records only through
 * FulltextSearchEventService. One entry opens the page. The paging endpoint turns request
 * parameters into a query: it takes a filter DTO, a safe sort clause and an info id, and returns
 * grid data with event type codes swapped for display labels. The save endpoint loads the class
 * name from the submitted JSON and checks that it extends one of the three event base types. It
 * also checks that the class matches the declared event type, and only then stores the record.
 * Delete removes records by an id array taken from the request body.
 */
package ixrano.platform6.newsearch.controller;

import ixrano.platform6.api.application.SysApplicationAPI;
import ixrano.platform6.api.syspermissionresource.permissionanalysis.core.support.LoaderConstant;
import ixrano.platform6.commons.utils.ComUtil;
import ixrano.platform6.commons.utils.JsonHelper;
import ixrano.platform6.core.properties.PlatformConstant;
import ixrano.platform6.core.rest.msg.PageParameter;
import ixrano.platform6.core.rest.msg.QueryReqBean;
import ixrano.platform6.core.rest.msg.QueryRespBean;
import ixrano.platform6.newsearch.dto.FulltextSearchEventDTO;
import ixrano.platform6.newsearch.event.FormatUrlEventAbst;
import ixrano.platform6.newsearch.event.QueryEventAbst;
import ixrano.platform6.newsearch.event.ResponseEventAbst;
import ixrano.platform6.newsearch.service.FulltextSearchEventService;

import com.fasterxml.jackson.core.type.TypeReference;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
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
@RequestMapping("searchevent/searchEventController")
public class FulltextSearchEventController implements LoaderConstant
{

    private static final Logger LOGGER = LoggerFactory.getLogger(FulltextSearchEventController.class);

    @Autowired
    private SysApplicationAPI sysApplicationAPI;

    @Autowired
    private FulltextSearchEventService sysSearchEventService;

    /**
     * 页面打开入口
     * @param request
     * @param reponse
     * @return
     */
    @RequestMapping("toSearchEventManage")
    public ModelAndView toSearchEventManage(HttpServletRequest request, HttpServletResponse reponse)
    {
        // 获取当前应用ID
        sysApplicationAPI.getCurrentAppId();
        // Only the view name is set on the returned model; the page URL is passed separately, as a
        // request attribute.
        ModelAndView mav = new ModelAndView();
        mav.setViewName("ixrano/test/demo/syssearchevent/SysSearchEventManage");
        // The view reads this value as the request attribute "url", not as a model entry.
        request.setAttribute("url", "platform/test/demo/syssearchevent/sysSearchEventController/operation/");
        return mav;
    }

    /**
     * 通过分页获取查询事件数据
     * @param pageParameter
     * @param request
     * @return map
     */
    @SuppressWarnings("unchecked")
	@RequestMapping("/operation/getSearchEventsByPage")
    @ResponseBody
    public Map<String, Object> togetSearchEventByPage(PageParameter pageParameter,
            HttpServletRequest request)
    {
        QueryReqBean<FulltextSearchEventDTO> queryReqBean = new QueryReqBean<FulltextSearchEventDTO>();
        queryReqBean.setPageParameter(pageParameter);
        Map<String, Object> map = new HashMap<String, Object>();

        // Each parameter falls back to an empty string when it is absent, so the emptiness checks
        // below treat a missing value and an empty one alike.
        String json = ServletRequestUtils.getStringParameter(request, "param", "");

        String keyWord = ServletRequestUtils.getStringParameter(request, "keyWord", "");

        String sord = ServletRequestUtils.getStringParameter(request, "sord", "");

        String sidx = ServletRequestUtils.getStringParameter(request, "sidx", "");

        String infoId = ServletRequestUtils.getStringParameter(request, "infoId", "");

        // A non-empty keyWord replaces the param JSON as the filter source, so it must itself be
        // DTO-shaped JSON; it also selects the OR-style search further down.
        if (!"".equals(keyWord))
        {
            json = keyWord;
        }
        // Stays empty, meaning no ordering, unless sidx names a mapped property and sord is asc or
        // desc in any case; for example sidx naming a property mapped to column C with sord "DESC"
        // gives " C DESC".
        String oderby = "";
        // 排序方向直接拼入SQL，只接受asc/desc
        if (sidx != null && sord != null && !"".equals(sidx)
                && ("asc".equalsIgnoreCase(sord) || "desc".equalsIgnoreCase(sord)))
        {
            String cloumnName = ComUtil.getColumn(FulltextSearchEventDTO.class, sidx);
            // A null from getColumn means the property has no mapped column, so the ordering is
            // dropped rather than built from raw input.
            if (cloumnName != null)
            {
                oderby = " " + cloumnName + " " + sord;
            }
        }
        // Starts as an empty DTO so that infoId can still be applied when no JSON filter is sent.
        FulltextSearchEventDTO param = new FulltextSearchEventDTO();

        QueryRespBean<FulltextSearchEventDTO> result = null;
        if (json != null && !"".equals(json))
        {
            // Dates in the filter JSON are parsed as yyyy-MM-dd; a new SimpleDateFormat is made
            // per call because that class is not thread-safe.
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            param = JsonHelper.getInstance().readValue(json, dateFormat,
                    new TypeReference<FulltextSearchEventDTO>()
                    {
                    });
        }
        // The infoId parameter always overwrites any infoid in the JSON, and sets it to an empty
        // string when the parameter is absent.
        param.setInfoid(infoId);
        queryReqBean.setSearchParams(param);
        try
        {
            if (!"".equals(keyWord))
            {
                result = sysSearchEventService.searchSysSearchEventByPageOr(queryReqBean, oderby);
            }
            else
            {
                result = sysSearchEventService.searchSysSearchEventByPage(queryReqBean, oderby);
            }
        }
        catch (Exception ex)
        {
            // When the service throws, an empty map goes back without records, page, total or rows
            // keys, and nothing is logged.
            return map;
        }
        // Stored type codes become display labels only in the returned DTOs; a type other than
        // query, response or formatUrl is left as it is.
        for (FulltextSearchEventDTO dto : result.getResult())
        {
            if (dto.getEventtype().equals("query"))
            {
                dto.setEventtype("_QUERY_EVENT_检索查询事件");
            }
            else if (dto.getEventtype().equals("response"))
            {
                dto.setEventtype("_RESPONSE_EVENT_检索结果返回事件");
            }
            else if (dto.getEventtype().equals("formatUrl"))
            {
                dto.setEventtype("_FORMATURL_EVENT_自定义展示URL事件");
            }
        }
        // records is the total row count, total the page count and page the current page number,
        // all taken from the page parameter the service returned.
        map.put("records", result.getPageParameter().getTotalCount());
        map.put("page", result.getPageParameter().getPage());
        map.put("total", result.getPageParameter().getTotalPage());
        map.put("rows", result.getResult());
        LOGGER.info("成功获取SearchEventDTO分页数据");
        return map;
    }

    /**
     * 保存查询事件数据
     * @param request
     * @return
     */
    @RequestMapping(value = "/operation/save", method = RequestMethod.POST)
    @ResponseBody
    public ModelAndView saveOrUpdateSearchEvent(HttpServletRequest request)
    {
        // The flag can come back as success, noClass, errorExtend, errorType or failure; empty
        // data returns success without saving anything.
        ModelAndView mav = new ModelAndView();
        String datas = ServletRequestUtils.getStringParameter(request, "data", "");
        if ("".equals(datas))
        {
            mav.addObject("flag", "success");
            return mav;
        }

        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        try
        {
            FulltextSearchEventDTO fulltextSearchEventDTO = JsonHelper.getInstance().readValue(datas, dateFormat,new TypeReference<FulltextSearchEventDTO>(){});
            Class<?> eventClass;
            try
            {
                // Passing false loads the class without running its static initializers; any
                // failure to load it, including a null class name, gives noClass.
                eventClass = Class.forName(fulltextSearchEventDTO.getClassname(), false,
                        FulltextSearchEventController.class.getClassLoader());
            }
            catch (Exception ex)
            {
                mav.addObject("flag", "noClass");
                return mav;
            }
            // The class must be a subtype of at least one of the three event base types before it
            // is instantiated.
            if (!QueryEventAbst.class.isAssignableFrom(eventClass) && !ResponseEventAbst.class.isAssignableFrom(eventClass) && !FormatUrlEventAbst.class.isAssignableFrom(eventClass))
            {
                mav.addObject("flag", "errorExtend");
                return mav;
            }
            // Creating the instance does run constructors and initializers, and it needs an
            // accessible no-argument constructor; if that fails, the outer catch reports failure.
            Object classExtend = eventClass.newInstance();
            // Rejects a class whose base type contradicts eventtype; for example a QueryEventAbst
            // subtype with eventtype "response" gives errorType. An eventtype outside the three
            // known values passes this check.
            if (((classExtend instanceof QueryEventAbst) && fulltextSearchEventDTO.getEventtype().equals("response"))
                    || ((classExtend instanceof ResponseEventAbst) && fulltextSearchEventDTO.getEventtype().equals("query"))
                    || ((classExtend instanceof QueryEventAbst) && fulltextSearchEventDTO.getEventtype().equals("formatUrl"))
                    || ((classExtend instanceof FormatUrlEventAbst) && fulltextSearchEventDTO.getEventtype().equals("response"))
                    || ((classExtend instanceof ResponseEventAbst) && fulltextSearchEventDTO.getEventtype().equals("formatUrl"))
                    || ((classExtend instanceof FormatUrlEventAbst) && fulltextSearchEventDTO.getEventtype().equals("query")))
            {
                mav.addObject("flag", "errorType");
                return mav;
            }
            // Reached only after every class check has passed; the service decides whether this is
            // an insert or an update.
            sysSearchEventService.insertOrUpdateSysSearchEvent(fulltextSearchEventDTO);
            mav.addObject("flag", "success");
        }
        catch (Exception ex)
        {

            // Covers JSON parse errors, instantiation errors and service errors; the exception
            // message goes back under "error".
            mav.addObject("flag", "failure");
            mav.addObject("error", ex.getMessage());
        }

        return mav;
    }

    /**
     * 删除查询事件数据
     * @param ids
     * @param request
     * @return
     */
    @RequestMapping(value = "/operation/delete", method = RequestMethod.POST)
    public ModelAndView deleteSearchEvent(@RequestBody String[] ids, HttpServletRequest request)
    {
        ModelAndView mav = new ModelAndView();
        try
        {
            // The ids come from a JSON array in the request body; a failure puts the message under
            // "error" together with the failure flag.
            sysSearchEventService.deleteSysSearchEventByIds(ids);
            mav.addObject("flag", PlatformConstant.OpResult.success);
        }
        catch (Exception ex)
        {
            mav.addObject("error", ex.getMessage());
            mav.addObject("flag", PlatformConstant.OpResult.failure);
        }
        return mav;
    }
}
