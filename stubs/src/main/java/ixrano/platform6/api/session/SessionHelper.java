/*
 * Stand-in for the platform's sign-in: the login user and the org identity are the ones the
 * stand-in data file names, whatever the request.
 */
package ixrano.platform6.api.session;

import ixrano.platform6.api.StandInData;
import ixrano.platform6.api.sysuser.dto.SysUser;

import javax.servlet.http.HttpServletRequest;

public final class SessionHelper {

    private SessionHelper() {
    }

    public static SysUser getLoginSysUser(HttpServletRequest request) {
        return StandInData.get().findUser(getLoginSysUserId(request));
    }

    public static String getLoginSysUserId(HttpServletRequest request) {
        return StandInData.get().getLoginUserId();
    }

    public static String getCurrentOrgIdentity(HttpServletRequest request) {
        return StandInData.get().getOrgIdentity();
    }
}
