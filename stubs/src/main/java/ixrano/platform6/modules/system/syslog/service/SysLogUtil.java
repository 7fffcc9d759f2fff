/*
 * Stand-in for the platform's audit log: one line per call to an SLF4J logger, the object as JSON.
 */
package ixrano.platform6.modules.system.syslog.service;

import ixrano.platform6.commons.utils.JsonHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SysLogUtil {

    private static final Logger LOGGER = LoggerFactory.getLogger(SysLogUtil.class);

    private SysLogUtil() {
    }

    public static void log4Insert(Object obj) {
        LOGGER.info("insert {} {}", type(obj), json(obj));
    }

    public static void log4Update(Object newObj, Object oldObj) {
        LOGGER.info("update {} {} (was {})", type(newObj), json(newObj), json(oldObj));
    }

    public static void log4Delete(Object obj) {
        LOGGER.info("delete {} {}", type(obj), json(obj));
    }

    public static void log4Query(Object obj) {
        LOGGER.debug("query {} {}", type(obj), json(obj));
    }

    private static String type(Object obj) {
        return obj == null ? "null" : obj.getClass().getSimpleName();
    }

    private static String json(Object obj) {
        return JsonHelper.getInstance().writeValueAsString(obj);
    }
}
