/*
 * Wraps SearchDetailsDao with transactional reads and writes for search detail records, plus a
 * bulk delete keyed by a main-data id. An insert always assigns a fresh id from ComUtil.getId()
 * and performs no duplicate check. The write methods log failures and rethrow them unchanged.
 */
package ixrano.platform6.search.service;

import ixrano.platform6.commons.utils.ComUtil;
import ixrano.platform6.search.dao.SearchDetailsDao;
import ixrano.platform6.search.dto.SearchDetailsDTO;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SearchDetailsService {
	private static final Logger logger = LoggerFactory.getLogger(SearchDetailsService.class);

	@Autowired
	private SearchDetailsDao dao;

	@Transactional(readOnly = true)
	public List<SearchDetailsDTO> selectList(SearchDetailsDTO entity) {
		return dao.selectList(entity);
	}
	
	@Transactional(readOnly = true)
	public SearchDetailsDTO get(String id) {
		return dao.selectByPrimaryKey(id);
	}

	@Transactional
	public String insert(SearchDetailsDTO dto) throws Exception {
		try {
			// The id is set on the caller's dto before the insert and is returned, so both of them
			// carry the new key.
			String id = ComUtil.getId();			
			dto.setId(id);			
			dao.insertSelective(dto);
			return id;
		} catch (Exception e) {
			logger.error("insert出错：", e);
			throw e;
		}

	}

	@Transactional
	public int update(SearchDetailsDTO entity) throws Exception {
		try {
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
	@Transactional
	public void deleteBymaindataId(String id) throws Exception {
		try {
			dao.deleteBymaindataId(id);
		} catch (Exception e) {
			logger.error("deleteBymaindataId出错：", e);
			throw e;
		}

	}

}
