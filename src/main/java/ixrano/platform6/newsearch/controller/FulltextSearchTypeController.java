/*
 * Controller for the full-text search type tree. Tree levels are loaded from the remote
 * connectcenter REST service and turned into node maps with id, pId, name, isParent, open and
 * iconSkin for an asynchronously loaded tree. It renders the add and edit views and forwards save,
 * update, lookup and delete to connectcenter endpoints. A return code other than "200" on any
 * remote call becomes a RuntimeException carrying the remote error description. Node-type lookup
 * and the leaf-node list use the local FulltextSearchTypeService instead, and they log failures
 * instead of throwing.
 */
package ixrano.platform6.newsearch.controller;

import ixrano.platform6.commons.utils.JsonHelper;
import ixrano.platform6.core.rest.client.RestClient;
import ixrano.platform6.core.rest.client.RestClientConfig;
import ixrano.platform6.core.rest.msg.ResponseMsg;
import ixrano.platform6.newsearch.dto.FulltextSearchTypeDTO;
import ixrano.platform6.newsearch.service.FulltextSearchTypeService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.GenericType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

/**
 * Singleton-scoped by default; the handlers keep nothing in instance fields apart from the
 * injected service.
 */
@Controller
@RequestMapping("/fulltextSearch/fulltextSearchController")
public class FulltextSearchTypeController {
    private static Logger logger = LoggerFactory.getLogger(FulltextSearchTypeController.class);
    @Autowired
    private FulltextSearchTypeService fulltextSearchTypeService;


    /**
     * 全文检索指标管理--异步加载ztree树
     *
     * @param request
     */
    @RequestMapping("/getFulltextSearchTree")
    @ResponseBody
    public String getFulltextSearchTree(HttpServletRequest request) {
        // The tree sends the id of the node being expanded; "-1" marks the root level.
        String pId = request.getParameter("id");

        FulltextSearchTypeDTO parm = new FulltextSearchTypeDTO();
        parm.setParentId(pId);
        String url = RestClientConfig.getRestHost("connectcenter") + "/api/platform6/fulltextsearch/FulltextSearchTypeRest/getFulltextSearchTypeList/v1";
        // One POST returns the direct children of pId, which are posted as a DTO with only
        // parentId set.
        ResponseMsg<List<FulltextSearchTypeDTO>> responseMsg = RestClient.doPost(url, parm, new GenericType<ResponseMsg<List<FulltextSearchTypeDTO>>>() {
        });
        if (responseMsg.getRetCode().equals("200")) {
            List<FulltextSearchTypeDTO> searchTypeList = responseMsg.getResponseBody();
            List<FulltextSearchTypeDTO> allSearchTypeList = new ArrayList<FulltextSearchTypeDTO>();
            // The list is copied so that a second level can be appended without changing the first
            // response list.
            allSearchTypeList.addAll(searchTypeList);
            // At the root, each top-level node's children are fetched too, so two levels arrive in
            // one response. For example, 3 top-level types cost 1 + 3 list calls.
            if (pId.equals("-1")) {//获取连接类型节点
                for (FulltextSearchTypeDTO fulltextSearchTypeDTO : searchTypeList) {
                    FulltextSearchTypeDTO subParm = new FulltextSearchTypeDTO();
                    subParm.setParentId(fulltextSearchTypeDTO.getId());
                    ResponseMsg<List<FulltextSearchTypeDTO>> subResponseMsg = RestClient.doPost(url, subParm, new GenericType<ResponseMsg<List<FulltextSearchTypeDTO>>>() {
                    });
                    if (subResponseMsg.getRetCode().equals("200")) {
                        List<FulltextSearchTypeDTO> subSearchTypeList = subResponseMsg.getResponseBody();
                        allSearchTypeList.addAll(subSearchTypeList);
                    } else {
                        // Any failing child lookup aborts the whole tree response.
                        throw new RuntimeException(subResponseMsg.getErrorDesc());
                    }
                }
            }
            //自己构建节点数据为树所用
            List<Map> backList = new ArrayList<Map>();
            // Each node makes one more REST call to ask whether it has children, so a response of
            // n nodes makes n extra requests.
            for (int i = 0; i < allSearchTypeList.size(); i++) {
                FulltextSearchTypeDTO fulltextSearchTypeDTO = allSearchTypeList.get(i);
                Map item = new HashMap();
                item.put("id", fulltextSearchTypeDTO.getId());
                item.put("pId", fulltextSearchTypeDTO.getParentId());
                item.put("name", fulltextSearchTypeDTO.getName());
                String parentUrl = RestClientConfig.getRestHost("connectcenter") + "/api/platform6/fulltextsearch/FulltextSearchTypeRest/isParentNodeOfFulltextSearchType/v1";
                ResponseMsg<Boolean> parentResponseMsg = RestClient.doPost(parentUrl, fulltextSearchTypeDTO.getId(), new GenericType<ResponseMsg<Boolean>>() {
                });
                if (parentResponseMsg.getRetCode().equals("200")) {
                    // isParent is added only when true; leaving it out makes the tree draw the
                    // node as a leaf.
                    boolean isParentNode = parentResponseMsg.getResponseBody();
                    if (isParentNode) {
                        item.put("isParent", "true");
                    }
                } else {
                    throw new RuntimeException(parentResponseMsg.getErrorDesc());
                }
                // Nodes whose parent is "-1" start expanded and get the model-library icon. Other
                // nodes get an icon by their code, compared in lower case, and unknown codes get
                // no iconSkin.
                if (fulltextSearchTypeDTO.getParentId().equals("-1")) {
                    item.put("open", "true");
                    item.put("iconSkin", "trv-icon-moxingku");
                } else {
                    if ("db".equals(fulltextSearchTypeDTO.getCode().toLowerCase())) {
                        item.put("iconSkin", "trv-icon-database");
                    } else if ("http(s)".equals(fulltextSearchTypeDTO.getCode().toLowerCase())) {
                        item.put("iconSkin", "trv-icon-http");
                    } else if ("zookeeper".equals(fulltextSearchTypeDTO.getCode().toLowerCase())) {
                        item.put("iconSkin", "trv-icon-zookeeper");
                    } else if ("jndi".equals(fulltextSearchTypeDTO.getCode().toLowerCase())) {
                        item.put("iconSkin", "trv-icon-jiekou");
                    } else if ("soap webservice".equals(fulltextSearchTypeDTO.getCode().toLowerCase())) {
                        item.put("iconSkin", "trv-icon-webservice");
                    }
                }
                backList.add(item);
            }
            return JsonHelper.getInstance().writeValueAsString(backList);
        } else {
            throw new RuntimeException(responseMsg.getErrorDesc());
        }
    }

    /**
     * 全文检索指标管理--添加连接
     *
     * @param request
     */
    @RequestMapping("/addFulltextSearchType")
    public ModelAndView addFulltextSearchType(HttpServletRequest request) {
        ModelAndView mv = new ModelAndView();
        // Only renders the empty add form; the save goes to subAddFulltextSearchType.
        mv.setViewName("ixrano/platform6/modules/system/fulltextsearch/searchType/addSearchType");
        return mv;
    }

    /**
     * 全文检索指标管理--保存连接类型
     *
     * @param request
     * @return
     */
    @RequestMapping("/subAddFulltextSearchType")
    @ResponseBody
    public String subAddFulltextSearchType(HttpServletRequest request) {
        String formDataJson = request.getParameter("formDataJson");
        // The whole form arrives as one JSON string in formDataJson and is mapped straight onto
        // the DTO.
        FulltextSearchTypeDTO data = JsonHelper.getInstance().readValue(formDataJson, FulltextSearchTypeDTO.class);
        String url = RestClientConfig.getRestHost("connectcenter") + "/api/platform6/fulltextsearch/FulltextSearchTypeRest/saveFulltextSearchType/v1";
        ResponseMsg<Integer> responseMsg = RestClient.doPost(url, data, new GenericType<ResponseMsg<Integer>>() {
        });
        if (responseMsg.getRetCode().equals("200")) {
            // The integer from the remote save is returned as {"result": n} for the page to check.
            int result = responseMsg.getResponseBody();
            Map<String, Integer> back = new HashMap<String, Integer>();
            back.put("result", result);
            return JsonHelper.getInstance().writeValueAsString(back);
        } else {
            throw new RuntimeException(responseMsg.getErrorDesc());
        }
    }

    /**
     * 全文检索指标管理--修改连接
     *
     * @param request
     * @return
     */
    @RequestMapping("/editFulltextSearchType")
    public ModelAndView editFulltextSearchType(HttpServletRequest request) {
        String id = request.getParameter("id");
        String url = RestClientConfig.getRestHost("connectcenter") + "/api/platform6/fulltextsearch/FulltextSearchTypeRest/getFulltextSearchType/v1";
        // The bare id string is the POST body, and the returned DTO fills the edit form as
        // "searchType".
        ResponseMsg<FulltextSearchTypeDTO> responseMsg = RestClient.doPost(url, id, new GenericType<ResponseMsg<FulltextSearchTypeDTO>>() {
        });
        if (responseMsg.getRetCode().equals("200")) {
            FulltextSearchTypeDTO searchType = responseMsg.getResponseBody();
            ModelAndView mv = new ModelAndView();
            mv.addObject("searchType", searchType);
            mv.setViewName("ixrano/platform6/modules/system/fulltextsearch/searchType/editSearchType");
            return mv;
        } else {
            throw new RuntimeException(responseMsg.getErrorDesc());
        }
    }

    /**
     * 全文检索指标管理--修改保存连接
     *
     * @param request
     * @return
     */
    @ResponseBody
    @RequestMapping("/subEditFulltextSearchType")
    public String subEditFulltextSearchType(HttpServletRequest request) {
        String formDataJson = request.getParameter("formDataJson");
        // Same flow as subAddFulltextSearchType but posted to the update endpoint.
        FulltextSearchTypeDTO data = JsonHelper.getInstance().readValue(formDataJson, FulltextSearchTypeDTO.class);
        String url = RestClientConfig.getRestHost("connectcenter") + "/api/platform6/fulltextsearch/FulltextSearchTypeRest/updateFulltextSearchType/v1";
        ResponseMsg<Integer> responseMsg = RestClient.doPost(url, data, new GenericType<ResponseMsg<Integer>>() {
        });
        if (responseMsg.getRetCode().equals("200")) {
            int result = responseMsg.getResponseBody();
            Map<String, Integer> back = new HashMap<String, Integer>();
            back.put("result", result);
            return JsonHelper.getInstance().writeValueAsString(back);
        } else {
            throw new RuntimeException(responseMsg.getErrorDesc());
        }
    }

    /**
     * 全文检索指标管理--删除连接
     *
     * @param request
     * @return
     */
    @RequestMapping("/deleteFulltextSearchType")
    @ResponseBody
    public String deleteFulltextSearchType(HttpServletRequest request) {
        String id = request.getParameter("id");
        String url = RestClientConfig.getRestHost("connectcenter") + "/api/platform6/fulltextsearch/FulltextSearchTypeRest/deleteFulltextSearchTypeById/v1";
        // The id is the POST body. On success an empty map is serialized, so the count the service
        // returns is discarded.
        ResponseMsg<Integer> responseMsg = RestClient.doPost(url, id, new GenericType<ResponseMsg<Integer>>() {
        });
        if (responseMsg.getRetCode().equals("200")) {
            Map<String, Integer> back = new HashMap<String, Integer>();
            return JsonHelper.getInstance().writeValueAsString(back);
        } else {
            throw new RuntimeException(responseMsg.getErrorDesc());
        }
    }


    /**
     * 判定当前节点的类型
     *
     * @param id
     * @param request
     * @return
     */
    @RequestMapping(value = "/operation/judgeNodeType", method = RequestMethod.GET)
    @ResponseBody
    public ModelAndView judgeNodeType(String id, HttpServletRequest request) {
        ModelAndView mav = new ModelAndView();
        // The default never reaches the model: on failure only "error" is set, with no flag.
        String type = "9999";
        try {
            // id is bound from the request parameter of the same name.
            type = fulltextSearchTypeService.judgeNodeTypeById(id);
            mav.addObject("flag", type);
        } catch (Exception e) {
            logger.error(e.getMessage());
            mav.addObject("error", e.getMessage());
        }
        return mav;
    }

    /**
     * 获取末级节点列表
     *
     * @param request
     * @return
     */
    @RequestMapping(value = "/operation/getLastNodeList", method = RequestMethod.GET)
    @ResponseBody
    public List<FulltextSearchTypeDTO> getLastNode(HttpServletRequest request) {
        List<FulltextSearchTypeDTO> lastNodeList = new ArrayList<>();
        try {
            // Any failure is logged and an empty list is returned, so callers cannot tell an error
            // from having no leaf nodes.
            lastNodeList = fulltextSearchTypeService.getLastNodeList();
        } catch (Exception e) {
            logger.error(e.getMessage());
            return lastNodeList;
        }
        return lastNodeList;
    }

}
