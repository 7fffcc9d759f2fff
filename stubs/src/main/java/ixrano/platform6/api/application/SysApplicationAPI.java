/*
 * Stand-in for the platform's application registry: the current application id is the one the
 * stand-in data file names.
 */
package ixrano.platform6.api.application;

import ixrano.platform6.api.StandInData;

import org.springframework.stereotype.Service;

@Service
public class SysApplicationAPI {

    public String getCurrentAppId() {
        return StandInData.get().getAppId();
    }
}
