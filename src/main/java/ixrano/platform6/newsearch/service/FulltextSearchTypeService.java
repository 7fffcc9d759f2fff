/*
 * Manages search classification nodes through FulltextSearchTypeDao: insert with a generated id,
 * merged update, delete, lookup by key, and child queries by parentId. A node counts as a parent
 * when the DAO returns any row whose parentId equals its id. getLastNodeList filters the DAO's
 * candidate list through judgeNodeTypeById, which costs two queries per candidate.
 * FulltextSearchInfoService calls getFulltextSearchType to get a type's code when an info record's
 * classification changes.
 */
package ixrano.platform6.newsearch.service;

import ixrano.platform6.commons.utils.ComUtil;
import ixrano.platform6.commons.utils.PojoUtil;
import ixrano.platform6.core.exception.DaoException;
import ixrano.platform6.core.properties.PlatformConstant;
import ixrano.platform6.modules.system.syslog.service.SysLogUtil;
import ixrano.platform6.newsearch.dao.FulltextSearchTypeDao;
import ixrano.platform6.newsearch.dto.FulltextSearchTypeDTO;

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
 * 功能简述：全文检索分类的服务类
 * </pre>
 */
@Service
public class FulltextSearchTypeService {

    private static Logger logger= LoggerFactory.getLogger(FulltextSearchTypeService.class);

    @Autowired
    FulltextSearchTypeDao fulltextSearchTypeDao;

    /**
     * <pre>
     * 描述:判断某个主键是否为检索分类的非叶子节点
     * 返回: true:是非叶子节点 false:不是非叶子节点
     * </pre>
     * @param id 主键
     *
     */
    public boolean isParentNodeOfFulltextSearchType(String id){
        FulltextSearchTypeDTO parm=new FulltextSearchTypeDTO();
        parm.setParentId(id);

        // Only parentId is set on the probe, so the query returns this node's direct children. Any
        // child at all makes the result true.
        return  fulltextSearchTypeDao.selectList(parm).size()!=0;
    }

    /**
     * <pre>
     * 描述:按条件查询检索分类列表
     * 返回: 检索分类实体列表
     * </pre>
     * @param parm 查询参数
     *
     */
    public List<FulltextSearchTypeDTO> selectFulltextSearchTypeList(FulltextSearchTypeDTO parm){
        return fulltextSearchTypeDao.selectList(parm);
    }

    /**
     * <pre>
     * 描述:保存方法
     * 返回: 返回新增的条数
     * </pre>
     * @param data 待插入的数据
     *
     */
    public int saveFulltextSearchType(FulltextSearchTypeDTO data){
        // A fresh id always replaces whatever id data carried. The audit entry is written only
        // after the insert returns.
        String id= ComUtil.getId();
        data.setId(id);
        PojoUtil.setSysProperties(data, PlatformConstant.OpType.insert);
        int result=fulltextSearchTypeDao.insert(data);

        //sysLog
        SysLogUtil.log4Insert(data);
        return result;
    }

    /**
     * <pre>
     * 描述:修改方法
     * 返回: 返回更改的条数
     * </pre>
     * @param data 修改的数据
     *
     */
    public int updateFulltextSearchType(FulltextSearchTypeDTO data){
        // The stored row is read first so the audit entry can compare old and new values. data is
        // then merged into old, and old is written. A zero count is returned as is, not thrown.
        FulltextSearchTypeDTO old= fulltextSearchTypeDao.selectByPrimaryKey(data.getId());
        SysLogUtil.log4Update(data,old);
        PojoUtil.setSysProperties(data, PlatformConstant.OpType.update);
        PojoUtil.copyProperties(old,data,true);
        return  fulltextSearchTypeDao.updateByPrimaryKey(old);
    }

    /**
     * <pre>
     * 描述:删除方法，删除出错时只记录日志
     * </pre>
     * @param id 待删除的数据主键
     *
     */
    public void deleteFulltextSearchById(String id) throws Exception {

        if(StringUtils.isEmpty(id)){
            throw new Exception("删除失败！传入的参数主键为null");
        }
        try {
            fulltextSearchTypeDao.deleteByPrimaryKey(id);
        } catch (Exception e) {
            // Only the message is logged, with no stack trace, and the caller is not told that the
            // delete failed.
            logger.error(e.getMessage());
        }
    }

    /**
     * <pre>
     * 描述:获取某个主键的数据
     * 返回: 返回实体
     * </pre>
     * @param id 主键
     *
     */
    public FulltextSearchTypeDTO getFulltextSearchType(String id){
        // Called by FulltextSearchInfoService to map a record's classify value to the type whose
        // code goes onto its events.
        return  fulltextSearchTypeDao.selectByPrimaryKey(id);
    }

    /**
     * <pre>
     * 描述:根据主键判断data节点的类型（是否为父节点）
     * 返回: "isParentNode"->是父节点 || "notParentNode"->不是父节点
     * </pre>
     * @param id 主键
     *
     */
    public String judgeNodeTypeById(String id) throws Exception{
        try{
            FulltextSearchTypeDTO dtoTemp = new FulltextSearchTypeDTO();
            dtoTemp.setParentId(id);
            List<FulltextSearchTypeDTO> subFulltextList = fulltextSearchTypeDao.selectList(dtoTemp);
            FulltextSearchTypeDTO dto  = fulltextSearchTypeDao.selectByPrimaryKey(id);
            // Example: no children and parentId "5" gives "notParentNode". No children but
            // parentId "-1" gives "isParentNode". Any node with children gives "isParentNode".
            if(subFulltextList.size()==0 && !dto.getParentId().equals("-1")){
                return "notParentNode";
            }else {
                return "isParentNode";
            }
        }catch (Exception e) {
            logger.error("judgeNodeTypeById出错：", e);
            throw new DaoException(e.getMessage(), e);
        }
    }

    /**
     * <pre>
     * 描述:获得所有的非父节点（末节点）
     * 返回: 返回末节点的实体list
     * </pre>
     */
    public List<FulltextSearchTypeDTO> getLastNodeList() throws Exception{
        try{
            List<FulltextSearchTypeDTO> lastNodeList = new ArrayList<>();
            // Each candidate from the DAO is checked again with judgeNodeTypeById, so ten
            // candidates cost twenty more queries. A DaoException thrown by that check is wrapped
            // once more by the catch below.
            List<FulltextSearchTypeDTO> nodeList =fulltextSearchTypeDao.getLastNodeList();
            for (int i = 0; i < nodeList.size(); i++) {
                String nodeId = nodeList.get(i).getId();
                if(judgeNodeTypeById(nodeId).equals("notParentNode")){
                    lastNodeList.add(nodeList.get(i));
                }
            }
            return lastNodeList;
        }catch (Exception e) {
            logger.error("getLastNodeList出错：", e);
            throw new DaoException(e.getMessage(), e);
        }
    }
}
