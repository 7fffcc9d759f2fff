/*
 * Provides transactional create, read, update, delete and paged search for search datasource
 * records through SearchDatasourcesDao. Reads use read-only transactions and writes use read-write
 * ones. The insert method rejects a datasource name that is already stored by returning "conflict"
 * in place of an id. Failures in the write methods are logged and rethrown as they are.
 */
package ixrano.platform6.search.service;

import ixrano.platform6.commons.utils.ComUtil;
import ixrano.platform6.core.mybatis.pagehelper.Page;
import ixrano.platform6.core.mybatis.pagehelper.PageHelper;
import ixrano.platform6.core.rest.msg.QueryReqBean;
import ixrano.platform6.core.rest.msg.QueryRespBean;
import ixrano.platform6.search.dao.SearchDatasourcesDao;
import ixrano.platform6.search.dto.SearchDatasourcesDTO;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SearchDatasourcesService {
    private static final Logger logger = LoggerFactory.getLogger(SearchDatasourcesService.class);
    @Autowired
    private SearchDatasourcesDao dao;

    @Transactional(readOnly=true)
    public SearchDatasourcesDTO get(String id) {
        return dao.selectByPrimaryKey(id) ;
    }

    @Transactional
    public String insert(SearchDatasourcesDTO dto) throws Exception {
        try {
            String id = "";
            //校验是否已有该数据源名称 重复则提示用户重新命名;
            SearchDatasourcesDTO entity = new SearchDatasourcesDTO();
            // The list comes from selectList with an empty DTO as the filter; names are matched
            // with case-sensitive equals, and a null datasource name on dto throws
            // NullPointerException.
            List<SearchDatasourcesDTO> datasourcesDTOList = dao.selectList(entity);
            for(int i =0 ;i < datasourcesDTOList.size();i++){
                if(dto.getDatasourceName().equals(datasourcesDTOList.get(i).getDatasourceName())){
                    id = "conflict";
                    break;
                }
            }
            if(id != null && !id.equals("conflict") ){
                id = ComUtil.getId();
                // The id is written onto the caller's dto before insertSelective, so the passed
                // object holds the new key after the call.
                dto.setId(id);
                dao.insertSelective(dto);
            }
            return id;
        } catch (Exception e) {
            logger.error("insert出错：", e);
            throw e;
        }
    }
    @Transactional
    public int update(SearchDatasourcesDTO entity) throws Exception {
        try {
            // The dao's update count is returned as given.
            int count = dao.updateByPrimaryKeySelective(entity);
            return count;
        } catch (Exception e) {
            logger.error("update出错：", e);
            throw e;
        }
    }

    @Transactional
    public int delete(String id) throws Exception {
        try {
            int count = dao.deleteByPrimaryKey(id);
            return count;
        } catch (Exception e) {
            logger.error("delete出错：", e);
            throw e;
        }
    }
    @Transactional(readOnly=true)
    public QueryRespBean<SearchDatasourcesDTO> searchDataSourcesByPage(QueryReqBean queryReqBean)
            throws Exception {
        try {
            // The page parameters are set immediately before searchDatasourcesByPage so that the
            // query runs paged.
            PageHelper.startPage(queryReqBean.getPageParameter());
            // The search params must be a SearchDatasourcesDTO, or the cast fails with
            // ClassCastException.
            SearchDatasourcesDTO entity = (SearchDatasourcesDTO) queryReqBean.getSearchParams();
            Page<SearchDatasourcesDTO> dataList = dao.searchDatasourcesByPage(entity);
            QueryRespBean<SearchDatasourcesDTO> queryRespBean = new QueryRespBean<SearchDatasourcesDTO>();
            queryRespBean.setResult(dataList);
            return queryRespBean;
        } catch (Exception e) {
            // Failures in the paged search are rethrown without being logged.
            throw e;
        }
    }
    @Transactional(readOnly=true)
    public List<SearchDatasourcesDTO> selectList(SearchDatasourcesDTO entity){
        return dao.selectList(entity);
    }
}
