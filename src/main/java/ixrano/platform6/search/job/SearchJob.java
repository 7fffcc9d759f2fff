/*
 * Scheduled business job that asks the search service to rebuild its index. Each start() posts to
 * the build endpoint on the host configured under "search" and logs the outcome; exceptions from
 * the REST call propagate to the scheduler.
 */
package ixrano.platform6.search.job;

import ixrano.platform6.core.quartz.IBusinessJob;
import ixrano.platform6.core.rest.client.RestClient;
import ixrano.platform6.core.rest.client.RestClientConfig;
import ixrano.platform6.core.rest.msg.ResponseMsg;

import javax.ws.rs.core.GenericType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class SearchJob implements IBusinessJob {

    static Logger logger = LoggerFactory.getLogger(SearchJob.class);

    /**
     * Path appended to the configured search host; it matches the build endpoint that SearchRest's
     * class path prefix leads to.
     */
    private static final String BUILD_INDEX = "/rest/api/platform6/search/search/build/v1";

    @Override
    public void start() throws Exception {
        String restURL = RestClientConfig.getRestHost("search") + BUILD_INDEX;
        // The integer 1 is posted as the request body, and the reply is read as a ResponseMsg with
        // a String body.
        ResponseMsg<String> responseMsg = RestClient.doPost(restURL, 1,
                new GenericType<ResponseMsg<String>>() {});
        // Only retCode "200" counts as success; any other code is logged with its error
        // description rather than thrown.
        if(responseMsg.getRetCode().equals("200")){
            logger.info("调用rest服务成功："+restURL+","+responseMsg.getResponseBody());
        }else{
            logger.info("调用rest服务出错：:"+restURL+","+responseMsg.getRetCode()+","+responseMsg.getErrorDesc());
        }
    }

}
