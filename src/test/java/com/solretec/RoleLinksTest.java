/*
 * Each test builds its own fixtures through WebTestSupport, changes links with POSTs and reads
 * them back as JSON, checking both the added and the removed state.
 */
package com.solretec;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.solretec.common.module.security.repository.entity.Dept;
import com.solretec.common.module.security.repository.entity.Right;
import com.solretec.common.module.security.repository.entity.Role;
import com.solretec.common.module.security.repository.entity.Staff;

import org.junit.jupiter.api.Test;

/**
 * Role–staff and role–right links, the staff list and the account check.
 */
class RoleLinksTest extends WebTestSupport {

    @Test
    void addAndDelRoleStaff() throws Exception {
        Role role = newRole("链角色", "");
        Role other = newRole("链角色二", "");
        Staff staff = newStaff("linkUser", 1);
        // Linking the staff to other first lets the last assertion show that removing links from
        // role leaves other untouched.
        post("/safeMgr/staffMgr/addRoleStaff", "roleId", other.getId() + "", "staffIds", staff.getId() + "");
        // Id 1 is the staff whose account is admin, as the list assertion shows; the repeated link
        // on the next line must not list linkUser twice.
        post("/safeMgr/staffMgr/addRoleStaff", "roleId", role.getId() + "", "staffIds", staff.getId() + ",1");
        post("/safeMgr/staffMgr/addRoleStaff", "roleId", role.getId() + "", "staffIds", staff.getId() + "");
        post("/safeMgr/roleMgr/staffList", "id", role.getId() + "").andExpect(jsonPath("$[*].account", containsInAnyOrder("admin", "linkUser")));
        post("/safeMgr/staffMgr/delRoleStaff", "roleId", role.getId() + "", "staffIds", staff.getId() + "");
        // Both links are removed one id at a time, so the role's list must then be empty.
        post("/safeMgr/staffMgr/delRoleStaff", "roleId", role.getId() + "", "staffIds", "1");
        post("/safeMgr/roleMgr/staffList", "id", role.getId() + "").andExpect(jsonPath("$.length()").value(0));
        post("/safeMgr/roleMgr/staffList", "id", other.getId() + "").andExpect(jsonPath("$[*].account", contains("linkUser")));
    }

    @Test
    void addDelRoleRightAndTheStaffsRights() throws Exception {
        Role role = newRole("链权限角色", "");
        Right first = newRight("链权限一", "1", -1);
        Right second = newRight("链权限二", "1", -1);
        Staff staff = newStaff("rightUser", 1);
        // Before any link, rightUser has no rights and the endpoint answers with type error.
        postAs("rightUser", "888888", "/safeMgr/roleMgr/getRightChild").andExpect(jsonPath("$.type").value("error"));
        post("/safeMgr/staffMgr/addRoleStaff", "roleId", role.getId() + "", "staffIds", staff.getId() + "");
        post("/safeMgr/roleMgr/addRoleRight", "roleId", role.getId() + "", "rightIds", first.getId() + "");
        // first is sent a second time here, yet it must still appear only once in rightUser's
        // rights.
        post("/safeMgr/roleMgr/addRoleRight", "roleId", role.getId() + "", "rightIds", second.getId() + "," + first.getId());
        postAs("rightUser", "888888", "/safeMgr/roleMgr/getRightChild").andExpect(jsonPath("$.result[*].name", contains("链权限一", "链权限二")));
        post("/safeMgr/roleMgr/delRoleRight", "roleId", role.getId() + "", "rightIds", first.getId() + "");
        // Removing first from the role leaves only second for rightUser.
        postAs("rightUser", "888888", "/safeMgr/roleMgr/getRightChild").andExpect(jsonPath("$.result[*].name", contains("链权限二")));
    }

    @Test
    void staffListByRoleOrDeptAndAccountCheck() throws Exception {
        Role role = newRole("列表角色", "");
        Dept dept = newDept("列表部门", 1);
        // inRole sits in a child of dept, so listing by dept must reach child departments.
        Staff inRole = newStaff("listRoleUser", newDept("列表部门子", dept.getId()).getId());
        Staff deleted = newStaff("listDeletedUser", dept.getId());
        newStaff("listOtherUser", 1);
        post("/safeMgr/staffMgr/addRoleStaff", "roleId", role.getId() + "", "staffIds", inRole.getId() + "," + deleted.getId());
        // deleted was linked to the role and is now deleted, so the role's staff list must exclude
        // it.
        post("/safeMgr/staffMgr/delete", "ids", deleted.getId() + "");
        post("/safeMgr/roleMgr/staffList", "id", role.getId() + "", "deptName", "列表部门子").andExpect(jsonPath("$[*].account", contains("listRoleUser")));
        post("/safeMgr/roleMgr/staffList", "id", role.getId() + "", "deptName", "无此部门").andExpect(jsonPath("$.length()").value(0));
        // Total 1: listRoleUser counts through the child department, deleted is excluded and
        // listOtherUser is in department 1.
        post("/safeMgr/staffMgr/list", "deptId", dept.getId() + "").andExpect(jsonPath("$.result.total").value(1))
                .andExpect(jsonPath("$.result.content[0].deptName").value("列表部门子"));
        post("/safeMgr/staffMgr/list", "roleId", role.getId() + "", "pageSize", "5").andExpect(jsonPath("$.result.content[*].account", contains("listRoleUser")));
        // Checked against its own id, listRoleUser has no other holder, so false; against id 1 it
        // is found, so true.
        post("/safeMgr/staffMgr/checkAccount", "account", "listRoleUser", "id", inRole.getId() + "").andExpect(jsonPath("$.result").value(false));
        post("/safeMgr/staffMgr/checkAccount", "account", "listRoleUser", "id", "1").andExpect(jsonPath("$.result").value(true));
    }
}
