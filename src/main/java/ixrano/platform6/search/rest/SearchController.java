/*
 * Exposes two JSON REST endpoints over a Solr-backed repository: a POST that runs a highlighted
 * full-text query and a GET that loads one bean by id. The text search takes each hit from the
 * highlight list and puts the first snippet of its title and content highlights onto that bean. It
 * then packs the beans with the Solr totals and the request's page, rows and text into a SearchVO
 * inside a ResponseMsg.
 */
package ixrano.platform6.search.rest;

import ixrano.platform6.core.component.GrantMethod;
import ixrano.platform6.core.rest.msg.ResponseMsg;
import ixrano.platform6.core.rest.resteasy.RestEasyController;
import ixrano.platform6.newsearch.extend.GrantSearch;
import ixrano.platform6.search.solr.dao.ISearchBeanDao;
import ixrano.platform6.search.solr.dto.SearchBean;
import ixrano.platform6.search.vo.SearchVO;

import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.solr.core.query.result.HighlightEntry;
import org.springframework.data.solr.core.query.result.HighlightPage;

/**
 * 功能描述：  搜索引擎
 */
@RestEasyController
@Path("/rest/api/platform6/search")
@GrantSearch
public class SearchController {

	/**
	 * Injected by Spring and shared by both endpoints.
	 */
	@Autowired
	ISearchBeanDao repo;

	/**
	 * 搜索引擎
	 * 
	 * @param entity
	 *            SearchVO<SearchBean>
	 * @return ResponseMsg<SearchVO<SearchBean>> 搜索结果
	 */
	@POST
	@Path("/text/")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	@GrantMethod
	public ResponseMsg<SearchVO<SearchBean>> text(SearchVO<SearchBean> entity) throws Exception {
		ResponseMsg<SearchVO<SearchBean>> responseMsg = new ResponseMsg<SearchVO<SearchBean>>();

		HighlightPage<SearchBean> result = repo.findByText(entity);

		SearchVO<SearchBean> queryRespBean = new SearchVO<>();

		result.getContent();

		List<HighlightEntry<SearchBean>> highlighted = result.getHighlighted();

		List<SearchBean> beanList = new ArrayList<>();

		// Iterates the highlight entries, so the returned list follows their order and count.
		for (int i = 0; i < highlighted.size(); i++) {
			SearchBean searchBean = highlighted.get(i).getEntity();

			List<HighlightEntry.Highlight> highlights = highlighted.get(i).getHighlights();

			for (HighlightEntry.Highlight hl : highlights) {
				// A bean with no title highlight keeps its stored title; only the first snippet is
				// used.
				if (hl.getField().getName().equals("title")) {
					searchBean.setTitle(hl.getSnipplets().get(0));
				}
				if (hl.getField().getName().equals("content")) {
					searchBean.setContent(hl.getSnipplets().get(0));
				}
			}

			beanList.add(searchBean);
		}

		queryRespBean.setResult(beanList);
		// Totals come from the Solr result rather than beanList.size(), so clients can page beyond
		// the current rows.
		queryRespBean.setTotalCount(result.getTotalElements());
		queryRespBean.setTotalPage(result.getTotalPages());
		// Page, rows and text are echoed from the request.
		queryRespBean.setPage(entity.getPage());
		queryRespBean.setRows(entity.getRows());
		queryRespBean.setText(entity.getText());

		responseMsg.setResponseBody(queryRespBean);

		return responseMsg;
	}

	@GET
	@Path("/get/{id}")
	@Produces("application/json;charset=UTF-8")
	public ResponseMsg<SearchBean> get(@PathParam("id") String id) throws Exception {
		ResponseMsg<SearchBean> responseMsg = new ResponseMsg<SearchBean>();
		// Unlike text(), failures are caught and reported through retCode "500" and errorDesc.
		try {
			SearchBean entity = repo.findOne(id);
			responseMsg.setResponseBody(entity);
		} catch (Exception e) {
			e.printStackTrace();
			responseMsg.setRetCode("500");
			responseMsg.setErrorDesc(e.getMessage());
		}
		return responseMsg;
	}

}
