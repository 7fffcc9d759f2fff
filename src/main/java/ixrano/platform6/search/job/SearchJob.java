package ixrano.platform6.search.job;

import ixrano.platform6.core.quartz.IBusinessJob;
import ixrano.platform6.search.controller.ManagementController;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * Registered as a Spring component that implements IBusinessJob, so the quartz business-job
 * support can find it.
 */
@Component
public class SearchJob implements IBusinessJob {

    static Logger logger = LoggerFactory.getLogger(ManagementController.class);

    private static final String BUILD_INDEX = "/rest/api/platform6/search/search/build/v1";

    @Override
    public void start() throws Exception {
    }

}
