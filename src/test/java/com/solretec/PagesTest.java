/*
 * Web tests that open the admin pages and check how a limit parameter is handled. Fixtures come
 * from the WebTestSupport helpers; post sends a request without a named account, and postAs sends
 * it as a given staff account.
 */
package com.solretec;

import static org.hamcrest.Matchers.both;
import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.not;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;

import com.solretec.common.module.security.repository.entity.Dept;
import com.solretec.common.module.security.repository.entity.Right;
import com.solretec.common.module.security.repository.entity.Role;
import com.solretec.common.module.security.repository.entity.Staff;

import org.junit.jupiter.api.Test;

class PagesTest extends WebTestSupport {

    @Test
    void everyPageOpensAndShowsItsModel() throws Exception {
        Dept dept = newDept("页面部门", 1);
        Staff staff = newStaff("pageUser", dept.getId());
        Right right = newRight("页面权限", "0", -1);
        Role role = newRole("页面角色", "");
        // Each pair is a URL and a fragment that its rendered page must contain, built from the
        // fixtures' ids and names, so a page that ignores its query parameters fails.
        String[][] pages = {{"/admin/economyMgr/index.html", "员工管理"}, {"/admin/economyMgr/userCenter.html", "findPersonInfo"},
                {"/admin/economyMgr/toModifyPassword.html", "getRasKey"}, {"/safeMgr/deptMgr/index", "deptMgr/list'"},
                {"/safeMgr/deptMgr/index?level=2&staffId=" + staff.getId(), "staffId: '" + staff.getId()},
                {"/safeMgr/deptMgr/addEdit?id=" + dept.getId(), "页面部门"}, {"/safeMgr/rightMgr/tree", "treeList"},
                {"/safeMgr/rightMgr/edit?parentId=" + right.getId(), "\"0\" selected"},
                {"/safeMgr/rightMgr/addEdit?type=-1&id=" + right.getId(), "value=\"" + right.getId()},
                {"/safeMgr/roleMgr/tree", "treeList"}, {"/safeMgr/roleMgr/edit?parentId=" + role.getId(), "页面角色"},
                {"/safeMgr/roleMgr/add?parentId=" + role.getId(), "value=\"" + role.getId()},
                {"/safeMgr/staffMgr/index?deptId=" + dept.getId(), "deptId: '" + dept.getId()},
                {"/safeMgr/staffMgr/addEdit?id=" + staff.getId(), "页面部门"}, {"/safeMgr/staffMgr/toEdit?id=" + staff.getId(), "pageUser"},
                {"/safeMgr/staffMgr/detail.html", "admin"}, {"/safeMgr/staffMgr/editDetail", "管理员"}};
        for (String[] page : pages) {
            get(page[0]).andExpect(content().string(both(containsString(page[1])).and(not(containsString("template error")))));
        }
    }

    @Test
    void limitIsDroppedForAStaffOfTheTopDepartment() throws Exception {
        // The new department is created under department 1, and limitUser is placed in it.
        newStaff("limitUser", newDept("限制部门", 1).getId());
        for (String url : new String[] {"/safeMgr/deptMgr/index", "/safeMgr/staffMgr/index"}) {
            // On both list pages the plain post must leave limit out of the model, while the same
            // request as limitUser keeps limit as "1".
            post(url, "limit", "1").andExpect(model().attributeDoesNotExist("limit"));
            postAs("limitUser", "888888", url, "limit", "1").andExpect(model().attribute("limit", "1"));
        }
    }
}
