/*
 * Base for the web tests: starts the full Spring context with the datasource set to a named H2
 * memory database and sends every request through MockMvc with Basic credentials. The new helpers
 * post to the same save endpoints the tests check, then read the row back through the matching
 * service by name or account, so a failing save shows up in the lookup. DB_CLOSE_DELAY=-1 keeps
 * the database open while the JVM runs, and Spring caches the context, so test classes with this
 * configuration share data.
 */
package com.solretec;

import com.solretec.common.base.pojo.search.Filter;
import com.solretec.common.base.service.BaseService;
import com.solretec.common.module.security.repository.entity.Dept;
import com.solretec.common.module.security.repository.entity.Right;
import com.solretec.common.module.security.repository.entity.Role;
import com.solretec.common.module.security.repository.entity.Staff;
import com.solretec.common.module.security.service.DeptService;
import com.solretec.common.module.security.service.RightService;
import com.solretec.common.module.security.service.RoleService;
import com.solretec.common.module.security.service.StaffService;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/**
 * The real context on an in-memory H2; requests log in with HTTP Basic.
 */
@SpringBootTest(properties = "spring.datasource.url=jdbc:h2:mem:test;DB_CLOSE_DELAY=-1")
@AutoConfigureMockMvc
public abstract class WebTestSupport {

    @Autowired
    protected MockMvc mockMvc;

    @Resource
    StaffService staffService;
    @Resource
    DeptService deptService;
    @Resource
    RoleService roleService;
    @Resource
    RightService rightService;

    /**
     * Takes element 0 of a findList call with one equality filter; get(0) throws when nothing
     * matches, and with duplicate values which row comes back depends on the service.
     */
    static <T> T first(BaseService<T, Long> service, String property, String value) {
        return service.findList(1, Arrays.asList(Filter.eq(property, value)), null).get(0);
    }

    Staff newStaff(String account, Object deptId) throws Exception {
        // Appending the id to an empty string lets callers pass an Integer or a Long.
        post("/safeMgr/staffMgr/save", "account", account, "name", account, "deptId", deptId + "");
        return first(staffService, "account", account);
    }

    Dept newDept(String name, Object pId) throws Exception {
        post("/safeMgr/deptMgr/save", "name", name, "pId", pId + "");
        return first(deptService, "name", name);
    }

    Role newRole(String name, Object parentId) throws Exception {
        post("/safeMgr/roleMgr/save", "name", name, "parentId", parentId + "");
        return first(roleService, "name", name);
    }

    Right newRight(String name, String enabled, Object parentId) throws Exception {
        post("/safeMgr/rightMgr/save", "name", name, "seq", "1", "enabled", enabled, "app", "7", "parentId", parentId + "");
        return first(rightService, "name", name);
    }

    /** POST as admin / 888888; params are name, value pairs */
    protected ResultActions post(String url, String... params) throws Exception {
        return postAs("admin", "888888", url, params);
    }

    protected ResultActions postAs(String account, String password, String url, String... params) throws Exception {
        // Each call is a separate request carrying its own credentials, so tests can switch
        // accounts between calls.
        return mockMvc.perform(request(MockMvcRequestBuilders.post(url), account, password, params));
    }

    /**
     * Same as post but with GET, always as admin.
     */
    protected ResultActions get(String url, String... params) throws Exception {
        return mockMvc.perform(request(MockMvcRequestBuilders.get(url), "admin", "888888", params));
    }

    private MockHttpServletRequestBuilder request(MockHttpServletRequestBuilder builder, String account, String password, String... params) {
        // The header value is account:password in UTF-8, Base64-encoded; e.g. a:b becomes YTpi.
        builder.header("Authorization", "Basic " + Base64.getEncoder().encodeToString((account + ":" + password).getBytes(StandardCharsets.UTF_8)));
        // params are read in pairs, so an odd count makes params[i + 1] throw; a repeated name
        // adds another value instead of replacing the first.
        for (int i = 0; i < params.length; i += 2) {
            builder.param(params[i], params[i + 1]);
        }
        return builder;
    }
}
