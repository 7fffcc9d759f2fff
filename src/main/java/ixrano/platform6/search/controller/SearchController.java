/*
 * Runs a keyword search across several data types through a remote REST search service, and
 * streams a chosen result's file back as a download. The search handler builds one SearchVO
 * request and narrows it by the user's secret-level word list and an optional date cutoff. It then
 * saves history and fetches hot and related words. Next it either queries the one selected type or
 * stitches a single page across every type in the user's access list, using per-type counts to
 * find offsets. The download handler fetches a record by id and checks its type and secret word
 * against the same per-user lists before copying its file to the response. toUtf8String shapes the
 * attachment filename by User-Agent.
 */
package ixrano.platform6.search.controller;

import ixrano.platform6.api.session.SessionHelper;
import ixrano.platform6.api.syslookup.SysLookupAPI;
import ixrano.platform6.core.rest.client.RestClient;
import ixrano.platform6.core.rest.client.RestClientConfig;
import ixrano.platform6.core.rest.msg.ResponseMsg;
import ixrano.platform6.newsearch.dto.FulltextSearchTypeDTO;
import ixrano.platform6.newsearch.service.FulltextSearchTypeService;
import ixrano.platform6.search.dto.SearchHistoryDTO;
import ixrano.platform6.search.solr.dto.SearchBean;
import ixrano.platform6.search.vo.SearchVO;
import ixrano.platform6.sysac.service.SysAcService;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.core.GenericType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("/search")
public class SearchController
{
	static Logger logger=LoggerFactory.getLogger(SearchController.class);
	/**
	 * Paths appended to the host returned by RestClientConfig.getRestHost("search"); the other
	 * endpoints are built inline in search.
	 */
	private static final String TEXT = "/rest/api/platform6/search/text";
	private static final String GET = "/rest/api/platform6/search/get";
	@Autowired
	private SysLookupAPI sysLookupAPI;
	@Autowired
	private SysAcService sysAcService;
	@Autowired
	private FulltextSearchTypeService fulltextSearchTypeService;
	/**
	 * Returns the search page view; when keywords is null or empty the view comes back with no
	 * model data at all. Numeric parameters go through Integer.parseInt, so a non-numeric page,
	 * rows or dateParam throws NumberFormatException out of the handler.
	 */
	@ResponseBody
	@RequestMapping(value = {"/search"}, method = {RequestMethod.GET, RequestMethod.POST})
	public ModelAndView search(String dateParam,String histKey,String page, String rows,String keywords,String searchType,HttpServletRequest request) throws Exception {
		ModelAndView mv = new ModelAndView("ixrano/platform6/modules/system/newsearch/searchEntrance/search");
		if((keywords!=null)&&(!keywords.equals("")))
		{	
			SearchVO<SearchBean> queryReqBean = new SearchVO<SearchBean>();
			//分页参数，未传时默认第1页、每页5条
			if(page!=null&&rows!=null){
				queryReqBean.setPage(Integer.parseInt(page));
				queryReqBean.setRows(Integer.parseInt(rows));
			}
			else
			{
				// The strings are reset too, because later paging maths parses page and rows again
				// instead of reading them from the request bean.
				page="1";
				rows="5";
				queryReqBean.setPage(1);
				queryReqBean.setRows(5);
			}
			//请求参数
			keywords=URLDecoder.decode(keywords,"utf8");
			queryReqBean.setText(keywords);	//文本参数
			//记录关键字到历史表
			SearchHistoryDTO searchHistoryDTO = new SearchHistoryDTO();
			searchHistoryDTO.setKeyWords(keywords);
			String userSecretLevel = SessionHelper.getLoginSysUser(request)
					.getSecretLevel();// 获取当前登录人密级属性
			// A user with no secret level is treated as level "1" when looking up the allowed
			// secret words.
			userSecretLevel =userSecretLevel==null?"1":userSecretLevel;
			List<String> secret=sysLookupAPI.getSecretWordList(userSecretLevel);
			queryReqBean.setSecretParameter(secret);
			//开始时间赋值
			if (null != dateParam && !dateParam.equals(""))
			{
				// dateParam counts months back from today. Calendar is lenient, so a negative
				// month rolls into the previous year: in February (month index 1), going back 3
				// gives -2, which becomes November of the year before.
				int month = Integer.parseInt(dateParam);
				Date date = new Date();
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(date);
				calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - month);
				date = calendar.getTime();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				// The cutoff is sent as an eight-digit yyyyMMdd string, the only entry of the
				// last-update parameter.
				String timeCutoff = sdf.format(date).replace("-", "");
				List<String> lastUpdatelist=new ArrayList<String>();
				lastUpdatelist.add(timeCutoff);
				queryReqBean.setLastUpdteParameter(lastUpdatelist);
			}
			
			/** 从配置文件读取rest服务站点 */
			String restHost = RestClientConfig.getRestHost("search" );
			String restURL = restHost + TEXT;//搜索
			String restURLGetTatalCount = restHost + "/rest/api/platform6/search/getTotalCount";//获取搜索结果数量
			String restURLSAVE=restHost+"/rest/api/platform6/search/save";//保存查询信息
			String restURLHOT=restHost+"/rest/api/platform6/search/findHotWord";
			String restURLRELATE=restHost+"/rest/api/platform6/search/findRelateSelect";
			//保存关键字
			if(histKey!=null)
			{
				// History is saved whenever histKey is present, even as an empty string. A failed
				// save only flags error "1"; the search still goes on.
				ResponseMsg<String> responseMsgSave = RestClient.doPost(restURLSAVE, searchHistoryDTO,new GenericType<ResponseMsg<String>>(){});
				if (responseMsgSave.getRetCode().equals("200"))
				{
					logger.debug("调用rest服务成功："+restURLSAVE);
				} else
				{
					logger.info("调用rest服务出错："+":"+restURLSAVE+","+responseMsgSave.getRetCode()+","+responseMsgSave.getErrorDesc());	
					mv.addObject("error", "1");
				}
			}
			// 热	
			ResponseMsg<List> responseMsgHot = RestClient.doGet(restURLHOT,new GenericType<ResponseMsg<List>>(){});
			if (responseMsgHot.getRetCode().equals("200"))
			{
				logger.debug("调用rest服务成功："+responseMsgHot);
			} else
			{
				logger.info("调用rest服务出错："+":"+responseMsgHot+","+responseMsgHot.getRetCode()+","+responseMsgHot.getErrorDesc());	
				mv.addObject("error", "1");
				// Replacing the body with an empty list lets the hot-word loops near the end run
				// with zero items instead of reading a failed body.
				responseMsgHot.setResponseBody(new ArrayList());
			}
			// 相关查询	
			ResponseMsg<List> responseMsgRelateSelect = RestClient.doPost(restURLRELATE, keywords,new GenericType<ResponseMsg<List>>(){});
			if (responseMsgRelateSelect.getRetCode().equals("200"))
			{
				logger.debug("调用rest服务成功："+responseMsgRelateSelect);
			} else
			{
				logger.info("调用rest服务出错："+":"+responseMsgRelateSelect+","+responseMsgRelateSelect.getRetCode()+","+responseMsgRelateSelect.getErrorDesc());	
				mv.addObject("error", "1");
				// Same fallback for related searches, so the relate slots are still filled with
				// empty strings.
				responseMsgRelateSelect.setResponseBody(new ArrayList());
			}
			String loginUserId = SessionHelper.getLoginSysUserId(request);
			// The user's accessible data types drive both search branches and the type list shown
			// on the page.
			List<String> acTypeList = sysAcService.getAcListByUserId(loginUserId);//所有获取数据列表
			List<String> dataTypelist=new ArrayList<String>();
			SearchVO<SearchBean> responseTemp =	new SearchVO<SearchBean>();
			List<SearchBean> searchBeanList=new ArrayList<SearchBean>();
			Map<String,Long> mapResultNum=new HashMap<String, Long>();
			// Running total of matches over the searched types; it feeds the total pages count and
			// the stop test in the stitching loop.
			long totalCountTemp=0;//总数量
			//当搜索带条件搜索时候，重新选中的搜索类型在列表中，则只带其选中的搜索内容，否则无结果
			if (null != searchType && !searchType.equals(""))
			{
				// The selected type is searched only if it is in the user's access list. Otherwise
				// no count or search call is made, and the page shows zero results.
				for (String searchTypeParm : acTypeList) {
					if(searchTypeParm.equals(searchType))
					{
						dataTypelist.add(searchType);
						queryReqBean.setDataTypeParameter(dataTypelist);	//数据来源参数
						//获取页面列表总数量
						ResponseMsg<SearchVO<SearchBean>> responseMsg = RestClient.doPost(restURLGetTatalCount, queryReqBean,new GenericType<ResponseMsg<SearchVO<SearchBean>>>(){});
						//判断调用rest服务是否成功
						if (responseMsg.getRetCode().equals("200"))
						{
							logger.debug("调用rest服务成功："+restURLGetTatalCount);
						} else
						{
							logger.info("调用rest服务出错："+":"+restURLGetTatalCount+","+responseMsg.getRetCode()+","+responseMsg.getErrorDesc());	
							mv.addObject("error", "1");
						}
						try {
							// A count call that failed with a null body throws here, and the catch
							// switches to the error view.
							totalCountTemp+=responseMsg.getResponseBody().getTotalCount();
						} catch (Exception e) {
							mv.setViewName("ixrano/platform6/modules/system/newsearch/searchEntrance/searchError");
							return mv;
						}
						//以下执行获取搜索内容结果
						queryReqBean.setOffSet((Integer.parseInt(page)-1)*Integer.parseInt(rows));	//起始记录位置参数
						queryReqBean.setRowRange(Integer.parseInt(rows));	//结束记录位置参数
						dataTypelist.add(searchType);
						queryReqBean.setDataTypeParameter(dataTypelist);	//数据来源参数
						ResponseMsg<SearchVO<SearchBean>> responseMsgResult = RestClient.doPost(restURL, queryReqBean,new GenericType<ResponseMsg<SearchVO<SearchBean>>>(){});
						//判断调用rest服务是否成功
						if (responseMsgResult.getRetCode().equals("200"))
						{
							logger.debug("调用rest服务成功："+restURL);
						} else
						{
							logger.info("调用rest服务出错："+":"+restURL+","+responseMsgResult.getRetCode()+","+responseMsgResult.getErrorDesc());	
							mv.addObject("error", "1");
							mv.setViewName("ixrano/platform6/modules/system/newsearch/searchEntrance/searchError");
							return mv;
						}
						//获取结果list集合
						searchBeanList.addAll(responseMsgResult.getResponseBody().getResult());
						// Only one entry can match the selected type, so the scan ends once its
						// page is fetched.
						break;
					}
				}
			}
			//返回所有的具体分类的搜索结果
			else
			{
				// First pass over all types: gets each type's match count so the second pass can
				// treat the types as one list laid end to end.
				for (String searchTypeParm : acTypeList) {
					// The same list object is reused as the request's data type parameter, so it
					// is cleared and refilled with exactly one type per call.
					dataTypelist.clear();						
					// fulltext_config is skipped in both passes, so it never gets an entry in
					// mapResultNum.
					if (searchTypeParm.equals("fulltext_config")) {
						continue;
					}
					//第一步：获取具体搜索分类的搜索结果数量，放MAP里
					dataTypelist.add(searchTypeParm);
					queryReqBean.setDataTypeParameter(dataTypelist);	//数据来源参数
					//获取页面列表总数量
					ResponseMsg<SearchVO<SearchBean>> responseMsg = RestClient.doPost(restURLGetTatalCount, queryReqBean,new GenericType<ResponseMsg<SearchVO<SearchBean>>>(){});
					//判断调用rest服务是否成功
					if (responseMsg.getRetCode().equals("200"))
					{
						logger.debug("调用rest服务成功："+restURLGetTatalCount);
					} else
					{
						logger.info("调用rest服务出错："+":"+restURLGetTatalCount+","+responseMsg.getRetCode()+","+responseMsg.getErrorDesc());	
						mv.addObject("error", "1");
					}
					try {
						// The second pass reads counts from this map for every type it does not
						// skip. A missing count for a failed call ends the request here, in the
						// error view.
						mapResultNum.put(searchTypeParm, responseMsg.getResponseBody().getTotalCount());
						totalCountTemp+=responseMsg.getResponseBody().getTotalCount();	//总数替换
					} catch (Exception e) {
						mv.setViewName("ixrano/platform6/modules/system/newsearch/searchEntrance/searchError");
						return mv;
					}
				}
				//按照页面上返回的页面总数去从每个各个搜索分类里面截取各自的数量返回	
				long indexTempOld=0;
				// indexTempNew is the cumulative count through the current type and indexTempOld
				// the count before it. Together they give the global index range that type covers.
				long indexTempNew=0;
				// signJoin turns true once the page has started in one type but was not filled
				// there; rowjoinLength counts rows already collected.
				boolean signJoin=false;
				int rowjoinLength=0;
				// Second pass walks the types in the same order as the first, so the cumulative
				// indexes match the counts.
				for (String searchTypeParm : acTypeList) {
					long curNum=0;
					if (searchTypeParm.equals("fulltext_config")) {
						continue;
					}
					else
					{
						//正式获取搜索结果
						if(signJoin)
						{
							// Empty types add nothing while the page is being filled, so no call
							// is made for them.
							if(mapResultNum.get(searchTypeParm)==0)continue;
							// If this type holds at least the rows still missing, take exactly
							// that many from its start and stop.
							if(mapResultNum.get(searchTypeParm)>=(Integer.parseInt(rows)-rowjoinLength))
							{
								dataTypelist.clear();
								queryReqBean.setOffSet(0);	//起始记录位置参数
								queryReqBean.setRowRange(Integer.parseInt(rows)-rowjoinLength);	//结束记录位置参数
								dataTypelist.add(searchTypeParm);
								queryReqBean.setDataTypeParameter(dataTypelist);	//数据来源参数
								ResponseMsg<SearchVO<SearchBean>> responseMsg = RestClient.doPost(restURL, queryReqBean,new GenericType<ResponseMsg<SearchVO<SearchBean>>>(){});
								//判断调用rest服务是否成功
								if (responseMsg.getRetCode().equals("200"))
								{
									logger.debug("调用rest服务成功："+restURL);
								} else
								{
									logger.info("调用rest服务出错："+":"+restURL+","+responseMsg.getRetCode()+","+responseMsg.getErrorDesc());	
									mv.addObject("error", "1");
									mv.setViewName("ixrano/platform6/modules/system/newsearch/searchEntrance/searchError");
									return mv;
								}
								searchBeanList.addAll(responseMsg.getResponseBody().getResult());
								break;
							}
							else
							{
								dataTypelist.clear();
								queryReqBean.setOffSet(0);	//起始记录位置参数
								// Otherwise take all of this type's rows from offset 0 and keep
								// filling from the next type.
								queryReqBean.setRowRange(mapResultNum.get(searchTypeParm).intValue());	//结束记录位置参数
								dataTypelist.add(searchTypeParm);
								queryReqBean.setDataTypeParameter(dataTypelist);	//数据来源参数
								ResponseMsg<SearchVO<SearchBean>> responseMsg = RestClient.doPost(restURL, queryReqBean,new GenericType<ResponseMsg<SearchVO<SearchBean>>>(){});
								//判断调用rest服务是否成功
								if (responseMsg.getRetCode().equals("200"))
								{
									logger.debug("调用rest服务成功："+restURL);
								} else
								{
									logger.info("调用rest服务出错："+":"+restURL+","+responseMsg.getRetCode()+","+responseMsg.getErrorDesc());	
									mv.addObject("error", "1");
									mv.setViewName("ixrano/platform6/modules/system/newsearch/searchEntrance/searchError");
									return mv;
								}
								rowjoinLength+=mapResultNum.get(searchTypeParm);
								searchBeanList.addAll(responseMsg.getResponseBody().getResult());
								continue;
							}
						}
						else
						{
							// Before the page starts, types are only counted. For example, counts
							// A=3 and B=10 with page 2 and 5 rows give a page start of 5. A ends
							// at 3 and is skipped. B covers 3 to 13, so startTemp is 2 and 8 rows
							// remain, enough to fetch 5 from offset 2 and stop.
							indexTempOld=indexTempNew;
							curNum=mapResultNum.get(searchTypeParm);
							indexTempNew+=curNum;
							//indexTempNew<(page-1)*pageSize时，db表不查询
							if(indexTempNew<(Integer.parseInt(page)-1)*Integer.parseInt(rows))
							{
								continue;
							}
							//第一个数据库表在查询页面上的页码立刻可以查询结束
							else if(indexTempNew>=(Integer.parseInt(page)-1)*Integer.parseInt(rows))
							{
								 // Position of the page start inside the current type, in rows
								 // from that type's beginning.
								 long startTemp=((Integer.parseInt(page)-1)*Integer.parseInt(rows))-indexTempOld;
								 if((curNum-startTemp)>=Integer.parseInt(rows))
								 {
									dataTypelist.clear();
									queryReqBean.setOffSet(startTemp);	//起始记录位置参数
									queryReqBean.setRowRange(Integer.parseInt(rows));	//结束记录位置参数
									dataTypelist.add(searchTypeParm);
									queryReqBean.setDataTypeParameter(dataTypelist);	//数据来源参数
									ResponseMsg<SearchVO<SearchBean>> responseMsg = RestClient.doPost(restURL, queryReqBean,new GenericType<ResponseMsg<SearchVO<SearchBean>>>(){});
									//判断调用rest服务是否成功
									if (responseMsg.getRetCode().equals("200"))
									{
										logger.debug("调用rest服务成功："+restURL);
									} else
									{
										logger.info("调用rest服务出错："+":"+restURL+","+responseMsg.getRetCode()+","+responseMsg.getErrorDesc());	
										mv.addObject("error", "1");
										mv.setViewName("ixrano/platform6/modules/system/newsearch/searchEntrance/searchError");
										return mv;
									}
									searchBeanList.addAll(responseMsg.getResponseBody().getResult());
									break;
								 }
								 else
								 {
									 // Page starts here but this type runs out first. For example,
									 // A=7 and B=4 with page 2 and 5 rows: A gives 2 rows from
									 // offset 5. The join mode then takes the missing 3 from B's
									 // start.
									 dataTypelist.clear();
									 queryReqBean.setOffSet(startTemp);	//起始记录位置参数
									 queryReqBean.setRowRange((int) (curNum-startTemp));	//结束记录位置参数
									 dataTypelist.add(searchTypeParm);
									 queryReqBean.setDataTypeParameter(dataTypelist);	//数据来源参数
									 ResponseMsg<SearchVO<SearchBean>> responseMsg = RestClient.doPost(restURL, queryReqBean,new GenericType<ResponseMsg<SearchVO<SearchBean>>>(){});
									 //判断调用rest服务是否成功
									 if (responseMsg.getRetCode().equals("200"))
									 {
										logger.debug("调用rest服务成功："+restURL);
									 } else
									 {
										logger.info("调用rest服务出错："+":"+restURL+","+responseMsg.getRetCode()+","+responseMsg.getErrorDesc());	
										mv.addObject("error", "1");
										mv.setViewName("ixrano/platform6/modules/system/newsearch/searchEntrance/searchError");
										return mv;
									 }
									 rowjoinLength=(int) (curNum-startTemp);
									 signJoin=true;
									 searchBeanList.addAll(responseMsg.getResponseBody().getResult());
									 //第一个数据库和第二个数据库都超过页面设置的上限
									 if(((Integer.parseInt(page)-1)*Integer.parseInt(rows)+rowjoinLength)>=totalCountTemp)
									 {
										 // Stop when the page start plus the rows collected reach
										 // the total, since no type has any rows left.
										 break;
									 }
								 }
							}
						}
					}
				}
			}
			// One DTO is reused, with its code changed per accessible type; each lookup's matches
			// are appended.
			FulltextSearchTypeDTO fulltextSearchTypeDTO=new FulltextSearchTypeDTO();
			List<FulltextSearchTypeDTO> typeListAll=new ArrayList<FulltextSearchTypeDTO>();
			for (String item : acTypeList) {
				fulltextSearchTypeDTO.setCode(item);
				List<FulltextSearchTypeDTO> typeItemList=fulltextSearchTypeService.selectFulltextSearchTypeList(fulltextSearchTypeDTO);
				typeListAll.addAll(typeItemList);
			}
			if (null != typeListAll && typeListAll.size()>0) {
				mv.addObject("typeList", typeListAll);
			} 
			responseTemp.setTotalCount(totalCountTemp);
			responseTemp.setResult(searchBeanList);
			//设置总页面参数
			long totalPagesTemp=0;
			// Ceiling division: 11 matches with 5 rows per page gives 3 pages.
			if(totalCountTemp%Integer.parseInt(rows)!=0)totalPagesTemp=totalCountTemp/Integer.parseInt(rows)+1;
			else totalPagesTemp=totalCountTemp/Integer.parseInt(rows);
			if(null == dateParam || dateParam.equals(""))
			{
					// An empty date filter is shown to the view as "1200". This is set after the
					// query, so it never limits the search.
					dateParam="1200";
			}
			mv.addObject("dateParam", dateParam);
			mv.addObject("searchType", searchType);
			mv.addObject("result", responseTemp);
			mv.addObject("keyword", keywords);	
			mv.addObject("totalCount", totalCountTemp);
			mv.addObject("totalPages", totalPagesTemp);
			mv.addObject("page", Integer.parseInt(page));
			//热点搜索
			for(int i=0;i<responseMsgHot.getResponseBody().size();i++)
			{
				// Each hot word goes into its own model key, hot0, hot1 and so on.
				mv.addObject("hot"+i, responseMsgHot.getResponseBody().get(i));
			}
			// Pads the hot slots up to hot3 with empty strings; if more than four words come back,
			// all of them are still added.
			for(int i=responseMsgHot.getResponseBody().size();i<4;i++)
			{
				mv.addObject("hot"+i, "");
			}	
			//相关推荐搜索
			for(int i=0;i<responseMsgRelateSelect.getResponseBody().size();i++)
			{
				mv.addObject("relate"+i, responseMsgRelateSelect.getResponseBody().get(i));
			}	
			// Pads the related slots up to relate8 the same way.
			for(int i=responseMsgRelateSelect.getResponseBody().size();i<9;i++)
			{
				mv.addObject("relate"+i, "");
			}
		}	
		return mv;
	}
	
	/** 通过rest调用下载方法*/
	@RequestMapping(value = "/download/{id}", method = {RequestMethod.GET, RequestMethod.POST })
	public ModelAndView download(@PathVariable("id") String id, HttpServletRequest request, HttpServletResponse response) throws Exception {
		String restHost = RestClientConfig.getRestHost("search" );
		String restURL = restHost + GET + "/" + id;
		ResponseMsg<SearchBean> responseMsg = RestClient.doGet(restURL,new GenericType<ResponseMsg<SearchBean>>(){});
		// A non-200 result is only logged; the handler then goes on with whatever body came back.
		if (responseMsg.getRetCode().equals("200"))
		{
			logger.debug("调用rest服务成功："+restURL);
		} else
		{
			logger.info("调用rest服务出错："+":"+restURL+","+responseMsg.getRetCode()+","+responseMsg.getErrorDesc());	
		}
		SearchBean entity=responseMsg.getResponseBody();
		//与搜索相同，只下载当前用户有权访问的类型和密级内的文档
		String userSecretLevel = SessionHelper.getLoginSysUser(request).getSecretLevel();
		userSecretLevel = userSecretLevel==null?"1":userSecretLevel;
		// A download needs both checks to pass: the record's data type must be in the user's
		// access list, and its secret word must be in the list for the user's level.
		if (!sysAcService.getAcListByUserId(SessionHelper.getLoginSysUserId(request)).contains(entity.getDataType())
				|| !sysLookupAPI.getSecretWordList(userSecretLevel).contains(entity.getSecret())) {
			response.sendError(HttpServletResponse.SC_FORBIDDEN);
			return null;
		}
	    response.setContentType("text/html;charset=UTF-8");
        request.setCharacterEncoding("UTF-8");
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
 
        try {
        	// displayUrl is used as a local file path. File.length gives 0 for a missing file, and
        	// the FileInputStream below then throws into the catch.
        	long fileLength = new File(entity.getDisplayUrl()).length();
            response.setContentType("application/octet-stream");
            response.setHeader("Content-disposition", "attachment; filename=" + toUtf8String(request,entity.getTitle()));
            response.setHeader("Content-Length", String.valueOf(fileLength));
            
            bis = new BufferedInputStream(new FileInputStream(entity.getDisplayUrl()));
            bos = new BufferedOutputStream(response.getOutputStream());
            // Copies in 2048-byte chunks until read returns -1.
            byte[] buff = new byte[2048];
            int bytesRead;
            while (-1 != (bytesRead = bis.read(buff, 0, buff.length))) {
                bos.write(buff, 0, bytesRead);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Reset and a 500 are only possible while nothing has been committed; once bytes have
            // been flushed, the download just ends short.
            if (!response.isCommitted()) {
                response.reset();
                response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            }
            return null;
        }
		finally
		{
			// Closing the output stream also flushes whatever is still in its buffer to the
			// client.
			if (bis != null)
				bis.close();
			if (bos != null)
				bos.close();
		}
		return null;
	}	
	/**
	 * Picks a filename form by User-Agent, and the first match wins. Agents containing "msie" get
	 * URL-encoded UTF-8, which turns spaces into "+". Agents containing safari, applewebkit or
	 * mozilla get UTF-8 bytes read back as ISO-8859-1 characters, so the header carries the raw
	 * UTF-8 bytes. Any other agent gets the name unchanged. A missing User-Agent header makes
	 * toLowerCase throw, and only UnsupportedEncodingException is caught.
	 */
	public static String toUtf8String(HttpServletRequest request,String s) 
	{
		String agent = request.getHeader("User-Agent");
        try {
        	String userAgent = agent.toLowerCase();
            if (userAgent.indexOf("msie") != -1) {
                s = URLEncoder.encode(s, "utf-8");
            }else if (userAgent.indexOf("safari") != -1) {
                s = new String (s.getBytes("UTF-8"), "ISO8859-1");
            }else if (userAgent.indexOf("applewebkit") != -1) {
                s = new String (s.getBytes("UTF-8"), "ISO8859-1");
            }else if (userAgent.indexOf("mozilla") != -1) {
                s = new String (s.getBytes("UTF-8"), "ISO8859-1");
            }
        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();
        }
        return s;
    }
}
