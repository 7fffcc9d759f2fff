/*
 * Exercises the access-control handlers for search types over HTTP. Grants are saved for users,
 * roles and departments, listed by type and org type, denied, allowed and deleted. grant returns
 * the handler's flag, success or failure, and rows reads the first page of up to ten grants for
 * one type and org type. Types come from addType of FulltextSearchTypeControllerIT, and a grant on
 * an id with no such type answers failure.
 */
package ixrano.platform6.sysac.controller;

import static ixrano.platform6.Http.get;
import static ixrano.platform6.Http.json;
import static ixrano.platform6.Http.post;
import static ixrano.platform6.Http.postJson;
import static ixrano.platform6.newsearch.controller.FulltextSearchTypeControllerIT.addType;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ixrano.platform6.commons.utils.ComUtil;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;

/**
 * Access control of the search types (/sysac/sysAcController) over HTTP.
 */
public class SysAcControllerIT {
    static final String AC = "/sysac/sysAcController/operation";

    public static String grant(String type, String acOrgId, String acOrgType) throws Exception {
        return json(post(AC + "/save", "acOrgId", acOrgId, "acOrgType", acOrgType, "acType", "1", "resourceId", type)).get("flag").asText();
    }

    static JsonNode rows(String type, String acOrgType) throws Exception {
        // The type id travels as the id parameter, and acOrgType narrows the list to users, roles
        // or departments.
        return json(post(AC + "/getSysAcsByPage", "id", type, "acOrgType", acOrgType, "page", "1", "rows", "10")).get("rows");
    }

    @Test
    public void listShowsTheNamesOfUsersRolesAndDepartments() throws Exception {
        String code = "t-" + ComUtil.getId();
        String type = addType("-1", code);
        assertEquals("success", grant(type, "user2", "acUser"));
        assertEquals("success", grant(type, "role1", "acRole"));
        assertEquals("success", grant(type, "dept2", "acDept"));
        assertEquals("failure", grant("nosuch", "user2", "acUser"));
        // The list shows display names in acOrgId and the type's code in resourceName, not the ids
        // that were granted.
        assertEquals("Bob Reader", rows(type, "acUser").get(0).get("acOrgId").asText());
        assertEquals(code, rows(type, "acUser").get(0).get("resourceName").asText());
        assertEquals("Administrator", rows(type, "acRole").get(0).get("acOrgId").asText());
        assertEquals("Archive", rows(type, "acDept").get(0).get("acOrgId").asText());
    }

    @Test
    public void denyAllowAndDelete() throws Exception {
        String type = addType("-1", "t-" + ComUtil.getId());
        grant(type, "user2", "acUser");
        grant(type, "user3", "acUser");
        JsonNode rows = rows(type, "acUser");
        // The deny, allow and delete handlers take a JSON array of grant ids as the request body.
        String ids = "[\"" + rows.get(0).get("id").asText() + "\",\"" + rows.get(1).get("id").asText() + "\"]";
        assertEquals("success", json(postJson(AC + "/deny", ids)).get("flag").asText());
        // After deny, both grants have status 0. The second row is checked here and the first
        // after allow.
        assertEquals("0", rows(type, "acUser").get(1).get("status").asText());
        assertEquals("success", json(postJson(AC + "/allow", ids)).get("flag").asText());
        assertEquals("1", rows(type, "acUser").get(0).get("status").asText());
        // An unknown id makes deny answer failure.
        assertEquals("failure", json(postJson(AC + "/deny", "[\"nosuch\"]")).get("flag").asText());
        assertEquals("success", json(postJson(AC + "/delete", ids)).get("flag").asText());
        assertEquals(0, rows(type, "acUser").size());
        assertTrue(get("/sysac/sysAcController/operation/toSysAcManage").contains("<form"));
        // null in the path stands for no id, and the form still renders its acOrgType field.
        assertTrue(get(AC + "/Add/null").contains("acOrgType"));
    }
}
