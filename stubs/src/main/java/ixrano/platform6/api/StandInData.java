/*
 * Stand-in data of the platform's services (user service, sign-in, application registry, connect
 * center), read once from the classpath file platform-data.json.
 */
package ixrano.platform6.api;

import ixrano.platform6.api.connectcenter.DataBase;
import ixrano.platform6.api.sysuser.dto.SysDept;
import ixrano.platform6.api.sysuser.dto.SysRole;
import ixrano.platform6.api.sysuser.dto.SysUser;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.databind.ObjectMapper;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class StandInData {

    private static final StandInData DATA = load();

    private String loginUserId;
    private String orgIdentity;
    private String appId;
    private List<SysUser> users = new ArrayList<>();
    private List<SysRole> roles = new ArrayList<>();
    private List<SysDept> depts = new ArrayList<>();
    /** user id to the ids of the user's roles */
    private Map<String, List<String>> userRoles = new HashMap<>();
    /** user id to the ids of the user's departments */
    private Map<String, List<String>> userDepts = new HashMap<>();
    private List<DataBase> databases = new ArrayList<>();

    public static StandInData get() {
        return DATA;
    }

    private static StandInData load() {
        try (InputStream in = StandInData.class.getClassLoader().getResourceAsStream("platform-data.json")) {
            if (in == null) {
                throw new IllegalStateException("platform-data.json is not on the classpath");
            }
            return new ObjectMapper().readValue(in, StandInData.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public SysUser findUser(String id) {
        return users.stream().filter(u -> u.getId().equals(id)).findFirst().orElse(null);
    }

    public SysRole findRole(String id) {
        return roles.stream().filter(r -> r.getId().equals(id)).findFirst().orElse(null);
    }

    public SysDept findDept(String id) {
        return depts.stream().filter(d -> d.getId().equals(id)).findFirst().orElse(null);
    }

    public DataBase findDataBase(String id) {
        return databases.stream().filter(d -> d.getId().equals(id)).findFirst().orElse(null);
    }

    public List<SysRole> rolesOf(String userId) {
        List<SysRole> list = new ArrayList<>();
        for (String id : userRoles.getOrDefault(userId, new ArrayList<>())) {
            list.add(findRole(id));
        }
        return list;
    }

    public List<SysDept> deptsOf(String userId) {
        List<SysDept> list = new ArrayList<>();
        for (String id : userDepts.getOrDefault(userId, new ArrayList<>())) {
            list.add(findDept(id));
        }
        return list;
    }

    public String getLoginUserId() {
        return loginUserId;
    }

    public String getOrgIdentity() {
        return orgIdentity;
    }

    public String getAppId() {
        return appId;
    }

    public List<SysRole> getRoles() {
        return roles;
    }
}
