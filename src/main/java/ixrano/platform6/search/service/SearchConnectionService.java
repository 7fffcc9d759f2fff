/*
 * Provides transactional create, read, update, delete and paged search for search connection
 * records, each delegating to SearchConnectionDao. Reads run in read-only transactions and writes
 * in read-write ones. The insert method first scans the stored records and refuses a duplicate
 * connection name, signalling this by returning the string "conflict" instead of a new id. The
 * write methods log failures and rethrow them unchanged.
 */
package ixrano.platform6.search.service;

import ixrano.platform6.commons.utils.ComUtil;
import ixrano.platform6.core.mybatis.pagehelper.Page;
import ixrano.platform6.core.mybatis.pagehelper.PageHelper;
import ixrano.platform6.core.rest.msg.QueryReqBean;
import ixrano.platform6.core.rest.msg.QueryRespBean;
import ixrano.platform6.search.dao.SearchConnectionDao;
import ixrano.platform6.search.dto.SearchConnectionDTO;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SearchConnectionService {
    private static final Logger logger = LoggerFactory.getLogger(SearchConnectionService.class);
    @Autowired
    private SearchConnectionDao dao;

    @Transactional(readOnly=true)
    public SearchConnectionDTO get(String id) {
        return dao.selectByPrimaryKey(id) ;
    }
    @Transactional
    public String insert(SearchConnectionDTO dto) throws Exception {
        try {
            String id = "" ;
            SearchConnectionDTO searchConnectionDTO = new SearchConnectionDTO();
            // A blank DTO is the filter, and each record selectList returns is compared by
            // case-sensitive equals; a null connection name on dto throws NullPointerException.
            List<SearchConnectionDTO> searchConnectionDTOList = dao.selectList(searchConnectionDTO);
            for(int i =0;i<searchConnectionDTOList.size();i++){
                if(dto.getConnectionName().equals(searchConnectionDTOList.get(i).getConnectionName())){
                    id = "conflict";
                    break;
                }
            }
            if(id != null && !id.equals("conflict")  ){
                id = ComUtil.getId();
                // The generated id is set on the caller's dto before the insert, so that object
                // carries the stored key afterwards.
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
    public int update(SearchConnectionDTO entity) throws Exception {
        try {
            // Returns the row count the dao reports for the update.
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
    public QueryRespBean<SearchConnectionDTO> searchDataConnectionByPage(QueryReqBean queryReqBean)
            throws Exception {
        try {
            // startPage is called right before the dao query so that the page parameters apply to
            // that query.
            PageHelper.startPage(queryReqBean.getPageParameter());
            // The search params must be a SearchConnectionDTO, or the cast throws
            // ClassCastException.
            SearchConnectionDTO entity = (SearchConnectionDTO) queryReqBean.getSearchParams();
            Page<SearchConnectionDTO> dataList = dao.searchConnectionByPage(entity);
            QueryRespBean<SearchConnectionDTO> queryRespBean = new QueryRespBean<SearchConnectionDTO>();
            queryRespBean.setResult(dataList);
            return queryRespBean;
        } catch (Exception e) {
            // Unlike the write methods, this one rethrows failures without logging them.
            throw e;
        }
    }

    @Transactional(readOnly=true)
    public List<SearchConnectionDTO> selectList(SearchConnectionDTO entity){
        return dao.selectList(entity);
    }
}
