/*
 * Calls SysAcService directly in the application context to check how access grants to search
 * types are stored, filtered and resolved. The grant helper stores an enabled grant (status 1) for
 * one org member under one org identity and returns its id. The page helper reads the first page
 * of up to ten grants for a type and org type, as seen from one org identity. The last test checks
 * that getAcListByUserId gathers the names of types granted to a user directly, through its roles
 * and through its departments. It also checks that grants to other roles and denied grants are
 * left out.
 */
package ixrano.platform6.sysac.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ixrano.platform6.commons.utils.ComUtil;
import ixrano.platform6.core.rest.msg.PageParameter;
import ixrano.platform6.core.rest.msg.QueryReqBean;
import ixrano.platform6.sysac.dto.SysAcDTO;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringRunner;

/**
 * Access control of search types, on the application's own Spring context, an in-memory database
 * and the users, roles and departments of the stand-in data (user1: role1, role2 and dept1).
 */
@RunWith(SpringRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class SysAcServiceTest {
    @Autowired
    private SysAcService sysAcService;

    private String grant(String resourceId, String resourceName, String acOrgId, String acOrgType, String org) throws Exception {
        SysAcDTO dto = new SysAcDTO();
        dto.setResourceId(resourceId);
        dto.setResourceName(resourceName);
        dto.setAcOrgId(acOrgId);
        dto.setAcOrgType(acOrgType);
        dto.setStatus("1");
        dto.setOrgIdentity(org);
        return sysAcService.insertSysAc(dto);
    }

    private List<SysAcDTO> page(String resourceId, String acOrgType, String org) throws Exception {
        SysAcDTO param = new SysAcDTO();
        param.setResourceId(resourceId);
        param.setAcOrgType(acOrgType);
        QueryReqBean<SysAcDTO> req = new QueryReqBean<SysAcDTO>();
        req.setSearchParams(param);
        req.setPageParameter(new PageParameter(1, 10));
        return sysAcService.searchSysAcByPage(req, org, "").getResult();
    }

    @Test
    public void pagedListKeepsToTypeOrgTypeAndOrg() throws Exception {
        String type = ComUtil.getId();
        String id = grant(type, "news", "user2", "acUser", "ORG_ROOT");
        grant(type, "news", "role1", "acRole", "ORG_ROOT");
        grant(type, "news", "user3", "acUser", "ORG_OTHER");
        // Of the three grants on the type, only user2's matches both acUser and ORG_ROOT.
        List<SysAcDTO> rows = page(type, "acUser", "ORG_ROOT");
        assertEquals(1, rows.size());
        assertEquals(id, rows.get(0).getId());
        // An empty org identity drops the org filter, so both acUser grants are listed, from
        // ORG_ROOT and ORG_OTHER.
        assertEquals(2, page(type, "acUser", "").size());
    }

    @Test
    public void denyAllowAndDelete() throws Exception {
        String type = ComUtil.getId();
        String first = grant(type, "news", "user2", "acUser", "ORG_ROOT");
        String second = grant(type, "news", "user3", "acUser", "ORG_ROOT");
        // denySysAcByIds returns how many grants it changed, 2 here, and sets their status to 0.
        assertEquals(2, sysAcService.denySysAcByIds(new String[] {first, second}));
        assertEquals("0", sysAcService.querySysAcByPrimaryKey(first).getStatus());
        assertEquals("0", sysAcService.querySysAcByPrimaryKey(second).getStatus());
        // allow touches only the ids passed, so first stays denied.
        sysAcService.allowSysAcByIds(new String[] {second});
        assertEquals("1", sysAcService.querySysAcByPrimaryKey(second).getStatus());
        assertEquals("0", sysAcService.querySysAcByPrimaryKey(first).getStatus());
        sysAcService.deleteSysAcByIds(new String[] {first});
        // After delete, the lookup by key gives null rather than throwing.
        assertNull(sysAcService.querySysAcByPrimaryKey(first));
    }

    @Test
    public void grantedTypesComeFromTheUserItsRolesAndItsDepartments() throws Exception {
        String suffix = ComUtil.getId();
        // In the test data user1 holds role1, role2 and dept1. So t1 to t3 reach it, role3's grant
        // on t4 does not, and t5 reaches it only through role1's grant, which is denied below.
        grant("t1", "direct" + suffix, "user1", "acUser", "ORG_ROOT");
        grant("t2", "role" + suffix, "role2", "acRole", "ORG_ROOT");
        grant("t3", "dept" + suffix, "dept1", "acDept", "ORG_ROOT");
        grant("t4", "other" + suffix, "role3", "acRole", "ORG_ROOT");
        String denied = grant("t5", "denied" + suffix, "role1", "acRole", "ORG_ROOT");
        sysAcService.denySysAcByIds(new String[] {denied});

        // The list holds resource names, not ids, so membership is checked by the suffixed names.
        // containsAll is used because grants from earlier runs may add more.
        List<String> types = sysAcService.getAcListByUserId("user1");
        assertTrue(new HashSet<String>(types).containsAll(Arrays.asList("direct" + suffix, "role" + suffix, "dept" + suffix)));
        assertTrue(!types.contains("other" + suffix) && !types.contains("denied" + suffix));
    }
}
