/*
 * Manages search field records for full-text search: paged lookups, a validated batch save, and
 * single and batch insert, update and delete, each routed through FulltextSearchIndexDao.
 * Single-record writes pair the DAO call with an audit entry through SysLogUtil. Update and delete
 * first load the stored row with findById so the log can hold its prior state.
 * insertOrUpdateSysSearchIndex validates the whole list before any write, then sends each item to
 * update or insert depending on whether it has an id. getColAll opens a JDBC connection to the
 * local data source or to one described by the connect center, runs a configured SQL and reports
 * the result columns' names and types.
 */
package ixrano.platform6.newsearch.service;

import ixrano.platform6.api.connectcenter.DataBase;
import ixrano.platform6.commons.utils.ComUtil;
import ixrano.platform6.commons.utils.PojoUtil;
import ixrano.platform6.core.exception.DaoException;
import ixrano.platform6.core.jdbc.JdbcIxrano;
import ixrano.platform6.core.mybatis.pagehelper.Page;
import ixrano.platform6.core.mybatis.pagehelper.PageHelper;
import ixrano.platform6.core.properties.PlatformConstant;
import ixrano.platform6.core.rest.client.RestClient;
import ixrano.platform6.core.rest.client.RestClientConfig;
import ixrano.platform6.core.rest.msg.QueryReqBean;
import ixrano.platform6.core.rest.msg.QueryRespBean;
import ixrano.platform6.core.rest.msg.ResponseMsg;
import ixrano.platform6.modules.system.syslog.service.SysLogUtil;
import ixrano.platform6.newsearch.dao.FulltextSearchIndexDao;
import ixrano.platform6.newsearch.dto.FulltextSearchIndexDTO;
import ixrano.platform6.newsearch.dto.FulltextSearchInfoDTO;
import ixrano.platform6.search.util.JdbcUtil;
import ixrano.platform6.search.vo.DbVO;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ws.rs.core.GenericType;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 搜索字段service
 * </p>
 */
@Service
public class FulltextSearchIndexService implements Serializable {
    /**
     * 日志
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(FulltextSearchIndexService.class);
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    /**
     * 注入fulltextSearchIndexDao
     */
    @Autowired
    private FulltextSearchIndexDao fulltextSearchIndexDao;

    /**
     * 注入jdbcIxrano
     */
    @Autowired
    private JdbcIxrano jdbc;

    /**
     * 分页查询搜索字段
     *
     * @param queryReqBean 查询参数
     * @param oderby 排序
     * @return QueryRespBean
     */
    public QueryRespBean<FulltextSearchIndexDTO> searchSysSearchIndexByPage(QueryReqBean<FulltextSearchIndexDTO> queryReqBean, String oderby) throws Exception {
        Page<FulltextSearchIndexDTO> dataList;
        QueryRespBean<FulltextSearchIndexDTO> queryRespBean;
        try {
            // Paging is started just before the DAO query so the Page it returns is limited to the
            // requested page; any failure is logged and rethrown as DaoException.
            PageHelper.startPage(queryReqBean.getPageParameter());
            FulltextSearchIndexDTO searchParams = queryReqBean.getSearchParams();
            dataList = fulltextSearchIndexDao.searchSysSearchIndexByPage(searchParams,oderby);
            queryRespBean = new QueryRespBean<FulltextSearchIndexDTO>();
            queryRespBean.setResult(dataList);
        } catch (Exception e) {
            LOGGER.error("searchSysSearchIndexByPage出错：", e);
            e.printStackTrace();
            throw new DaoException(e.getMessage(), e);
        }
        return queryRespBean;
    }

    /**
     * 分页查询搜索字段（或条件）
     *
     * @param queryReqBean 查询参数
     * @param oderby 排序
     * @return QueryRespBean
     */
    public QueryRespBean<FulltextSearchIndexDTO> searchSysSearchIndexByPageOr(QueryReqBean<FulltextSearchIndexDTO> queryReqBean, String oderby) throws Exception {
        Page<FulltextSearchIndexDTO> dataList;
        QueryRespBean<FulltextSearchIndexDTO> queryRespBean;
        try {
            // Same paging flow as the method above; only the DAO query differs.
            PageHelper.startPage(queryReqBean.getPageParameter());
            FulltextSearchIndexDTO searchParams = queryReqBean.getSearchParams();
            dataList = fulltextSearchIndexDao.searchSysSearchIndexByPageOr(searchParams,oderby);
            queryRespBean = new QueryRespBean<FulltextSearchIndexDTO>();
            queryRespBean.setResult(dataList);
        } catch (Exception e) {
            LOGGER.error("searchSysSearchIndexByPage出错：", e);
            e.printStackTrace();
            throw new DaoException(e.getMessage(), e);
        }
        return queryRespBean;
    }

    /**
     * 批量保存，把添加和修改放到这个方法里面来
     *
     * @param demos dempList
     * @return "colisnull"、重复的字段名或"success"
     */
    public String insertOrUpdateSysSearchIndex(List<FulltextSearchIndexDTO> demos) throws Exception {
        //a请保证输入的搜索字段名字的数据不为空
        for (FulltextSearchIndexDTO demo : demos) {
            // A null or empty name anywhere rejects the whole batch with "colisnull" before
            // anything is written.
            if (null != demo.getName() && !demo.getName().equals("")) {
            } else {
                return "colisnull";
            }
        }
        //b判断搜索字段是否重复
        //双层循环，两两循环，有重复值则提示搜索字段有重复！
        for (int i = 0; i < demos.size(); i++) {
            // Every pair is compared, so cost grows with the square of the list size. The first
            // pair found by outer index wins: names [a, b, a] stop at i=0, j=2 and return "a".
            for (int j = i + 1; j < demos.size(); j++) {
                if (demos.get(i).getName().equals(demos.get(j).getName())) {
                    return demos.get(i).getName();
                }
            }
        }

        //c把添加，修改分开掉接口
        for (FulltextSearchIndexDTO demo : demos) {
            // Only lists that passed both checks reach here. A non-empty id means an existing row
            // to update, while a null or empty id goes to insert, which assigns a fresh id.
            if (!"".equals(demo.getId()) && null != demo.getId()) {
                this.updateSysSearchIndex(demo);
            } else {
                this.insertSysSearchIndex(demo);
            }
        }
        return "success";
    }


    /**
     * 保存单个
     *
     * @param dto dto
     * @return int
     */
    public int insertSysSearchIndex(FulltextSearchIndexDTO dto) throws Exception {
        try {
            // Any id already on the dto is replaced with a newly generated one before the system
            // fields are filled and the row is stored.
            String id = ComUtil.getId();
            dto.setId(id);
            PojoUtil.setSysProperties(dto, PlatformConstant.OpType.insert);
            int ret = fulltextSearchIndexDao.insertSysSearchIndex(dto);
            if (dto != null) {
                SysLogUtil.log4Insert(dto);
            }
            return ret;
        } catch (Exception e) {
            LOGGER.error("insertSysSearchIndex出错：", e);
            e.printStackTrace();
            throw new DaoException(e.getMessage(), e);
        }
    }


    /**
     * 保存多个
     *
     * @param dtoList dtoList
     * @return int
     */
    public int insertSysSearchIndexList(List<FulltextSearchIndexDTO> dtoList) throws Exception {
        List<FulltextSearchIndexDTO> demo = new ArrayList<>();
        // Each item gets an id, system fields and an audit entry in this loop, so the log entries
        // are written before the single batch insert below runs.
        for (FulltextSearchIndexDTO dto : dtoList) {
            String id = ComUtil.getId();
            dto.setId(id);
            PojoUtil.setSysProperties(dto, PlatformConstant.OpType.insert);
            if (dto != null) {
                SysLogUtil.log4Insert(dto);
            }
            demo.add(dto);
        }
        try {
            return fulltextSearchIndexDao.insertSysSearchIndexList(demo);
        } catch (Exception e) {
            LOGGER.error("insertSysSearchIndexList出错：", e);
            e.printStackTrace();
            throw new DaoException(e.getMessage(), e);
        }
    }


    /**
     * 修改单个
     *
     * @param dto dto
     * @return int
     */
    public int updateSysSearchIndex(FulltextSearchIndexDTO dto) throws Exception {
        // The stored row must exist, and findById returns null when none matches. The audit entry
        // compares the incoming dto with the stored copy before the two are merged.
        FulltextSearchIndexDTO old = findById(dto.getId());
        if (old != null) {
            SysLogUtil.log4Update(dto, old);
        } else {
            throw new DaoException("数据失效，请重新更新");
        }
        // 设置更新时间、更新人等信息
        PojoUtil.setSysProperties(dto, PlatformConstant.OpType.update);
        // 把dto中不为空的属性覆盖到old对象里
        PojoUtil.copyProperties(old, dto, true);

        // The merged stored object is what gets written; zero affected rows is treated like a
        // missing record and raises the same error.
        int ret = fulltextSearchIndexDao.updateSysSearchIndexSensitive(old);
        if (ret == 0) {
            throw new DaoException("数据失效，请重新更新");
        }
        return ret;
    }



    /**
     * 修改多个
     *
     * @param dtoList dtoList
     * @return int
     */
    public int updateSysSearchIndexList(List<FulltextSearchIndexDTO> dtoList) throws Exception {
        try {
            // The list goes straight to the DAO with no lookup, system fields or audit entries,
            // unlike updateSysSearchIndex.
            return fulltextSearchIndexDao.updateSysSearchIndexList(dtoList);
        } catch (Exception e) {
            LOGGER.error("updateSysSearchIndexList出错：", e);
            e.printStackTrace();
            throw new DaoException(e.getMessage(), e);
        }
    }



    /**
     * 删除单个
     *
     * @param id id
     * @return int
     */
    public int deleteSysSearchIndexById(String id) throws Exception {
        // A null or empty id returns 0 without touching the database.
        if (StringUtils.isEmpty(id)) {
            return 0;
        }

        try {
            // The row is read first so its content can be logged; the delete still runs when no
            // row is found, and the DAO's affected count is returned.
            FulltextSearchIndexDTO obje = findById(id);
            if (obje != null) {
                SysLogUtil.log4Delete(obje);
            }
            return fulltextSearchIndexDao.deleteSysSearchIndexById(id);
        } catch (Exception e) {
            LOGGER.error("deleteSysSearchIndexById出错：", e);
            e.printStackTrace();
            throw new DaoException(e.getMessage(), e);
        }
    }

    /**
     * 删除多个
     *
     * @param ids id
     * @return int
     */
    public int deleteSysSearchIndexByIds(String[] ids) throws Exception {
        int result = 0;
        // The per-id results are summed. For example, ids ["a", "", "b"] with only "a" stored give
        // 1 + 0 + 0 = 1. Each id is logged and deleted separately.
        for(String id :ids) {
            result += deleteSysSearchIndexById(id);
        }
        return result;
    }


    /**
     * 执行配置的sql，返回结果集的列名和列类型；出错时返回已取到的列
     */
    public List<DbVO> getColAll(FulltextSearchInfoDTO fulltextSearchInfoDTO) throws Exception{
        String datasourceType =  fulltextSearchInfoDTO.getDataSource();
        String ccId = fulltextSearchInfoDTO.getAttribute03();
        String sql = fulltextSearchInfoDTO.getSqlState();
        List<DbVO> list = new ArrayList<>();
        Connection conn = null;
        Statement ps = null;
        ResultSet rs = null;
        try {
            // "local" uses the application's own data source; "cc" fetches the driver, url, user
            // and password of the connect center record whose id is held in attribute03.
            if(datasourceType.equals("local")){
                conn = getLocalConInfo();
            }else if(datasourceType.equals("cc")){//ccid
                Map<String,String> mapConInfo = getCCConInfo(ccId);
                String driverName = mapConInfo.get("driver");
                String url = mapConInfo.get("url");
                String username = mapConInfo.get("user");
                String userpassword = mapConInfo.get("password");
                conn = JdbcUtil.getConnection(driverName,url,username,userpassword);
            }
            ps =  conn.createStatement();
            // Only the result metadata is used; no rows are read.
            rs = ps.executeQuery(sql);
            ResultSetMetaData rsmd = rs.getMetaData();
            int cols = rsmd.getColumnCount();
            // JDBC column indexes start at 1, so a three-column query adds entries for columns 1,
            // 2 and 3 in select order.
            for (int i = 1; i <= cols; i++) {
                DbVO entity = new DbVO();
                entity.setColumnName(rsmd.getColumnName(i));
                entity.setColumnType(rsmd.getColumnTypeName(i));
                list.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a connect center lookup error, returns the columns collected
            // so far instead of throwing, and the finally block still closes the resources.
            return list;
        }finally {
            JdbcUtil.close(rs, ps, conn);
        }
        return list;
    }

    public Connection getLocalConInfo() throws Exception{
        // Borrows a connection from the DataSource behind the injected JdbcIxrano template. The
        // caller owns it and must close it, as getColAll does in its finally block.
        Connection conn = jdbc.getJdbcTemplate().getDataSource().getConnection();
        return conn;
    }

    public Map<String, String> getCCConInfo(String ccId) throws Exception{
        // The keys driver, url, user and password are the ones getColAll reads back.
        Map<String, String> conMap = new HashMap<String,String>();
        DataBase dataBase = getDataBase(ccId);
        conMap.put("driver", dataBase.getDriver());
        conMap.put("url",dataBase.getUrlValue());
        conMap.put("user",dataBase.getUserName());
        conMap.put("password",dataBase.getPassWord());
        return conMap;
    }

    private DataBase getDataBase(String id) {//从connect center中查询
        String url = RestClientConfig.getRestHost("connectcenter") + "/api/platform6/database/manage/getDataBase/v1";
        // The id is posted as the request body to the connect center's getDataBase endpoint. Only
        // a retCode of "200" returns the body; any other code throws with the returned error
        // description.
        ResponseMsg<DataBase>  responseMsg = RestClient.doPost(url, id, new GenericType<ResponseMsg<DataBase>>() {  });
        if(responseMsg.getRetCode().equals("200")){
            DataBase dataSource = responseMsg.getResponseBody();
            return dataSource;
        }else{
            throw  new RuntimeException(responseMsg.getErrorDesc());
        }
    }

    /**
     *对应属性批量删除
     * @param idlist
     * */
    public int deleteSysSearchIndexList(List<String> idlist) throws Exception {
        try {
            // Batch delete with no per-row audit logging; the original exception is rethrown
            // rather than wrapped.
            return fulltextSearchIndexDao.deleteSysSearchIndexList(idlist);
        } catch (Exception e) {
            LOGGER.error("deleteSysSearchIndexList出错：", e);
            e.printStackTrace();
            throw e;
        }
    }

    public List<FulltextSearchIndexDTO> searchSysSearchIndex(FulltextSearchIndexDTO fulltextSearchIndexDTO) throws Exception {
        try {
            // No PageHelper call precedes this query, so the DAO's full result for the criteria is
            // returned.
            return fulltextSearchIndexDao.searchSysSearchIndex(fulltextSearchIndexDTO);
        } catch (Exception e) {
            LOGGER.error("获取SysSearchIndexList出错：", e);
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * 根据id查询
     *
     * @param id id
     * @return dto
     */
    private FulltextSearchIndexDTO findById(String id) throws Exception {
        FulltextSearchIndexDTO dto;
        try {
            // Returns null when no row matches. A found row is also recorded as a query in the
            // audit log, so update and delete add that entry too.
            dto = fulltextSearchIndexDao.findSysSearchIndexById(id);
            if (dto != null) {
                SysLogUtil.log4Query(dto);
            }
        } catch (Exception e) {
            LOGGER.error("findById出错：", e);
            e.printStackTrace();
            throw new DaoException(e.getMessage(), e);
        }
        return dto;
    }
}
