package ixrano.platform6.search.dao;

import ixrano.platform6.core.mybatis.MyBatisRepository;
import ixrano.platform6.core.mybatis.pagehelper.Page;
import ixrano.platform6.search.dto.SearchHistoryDTO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 搜索框的接口
 *
 * @Title: SearchHistoryDao.java
 */
@MyBatisRepository
public interface SearchHistoryDao {
    /*
     * 查询搜索表中热度靠前的搜索记录
     */
    Page<SearchHistoryDTO> searchSearchHistoryHotByPage();

    /*
     * 按关键字查询搜索表中的联想词组
     */
    Page<SearchHistoryDTO> searchSearchHistoryRelateByPage(@Param(value = "P_keyWords") String P_keyWords);

    /*
     *查询搜索表，所有字段全匹配
     */
    List<SearchHistoryDTO> searchSearchHistory(SearchHistoryDTO dto);

    /**
     * 根据id查询单个对象
     */
    SearchHistoryDTO findSearchHistoryById(String id);

    /**
     * 保存一个搜索表
     */
    int insertSearchHistory(SearchHistoryDTO dto);

    /**
     * 保存一堆数据
     */
    int insertSearchHistoryList(List<SearchHistoryDTO> dtoLst);

    /**
     * 根据id部分更新信息
     */
    int updateSearchHistorySensitive(SearchHistoryDTO dto);

    /**
     * 根据id更新全部
     */
    int updateSearchHistoryAll(SearchHistoryDTO dto);

    /**
     * 根据ids更新多项
     */
    int updateSearchHistoryList(@Param(value = "dtoList") List<SearchHistoryDTO> dtoList);

    /**
     * 根据id删除单个对象
     */
    int deleteSearchHistoryById(String id);

    /**
     * 根据ids删除多个对象
     */
    int deleteSearchHistoryList(List<String> ids);

}
