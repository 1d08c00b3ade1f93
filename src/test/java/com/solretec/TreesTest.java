/*
 * Checks the department, role and right tree endpoints against rows built once in makeData. The
 * PER_CLASS lifecycle keeps one test instance, which lets the @BeforeAll method be an instance
 * method and keeps its fields for every test.
 */
package com.solretec;

import static org.hamcrest.Matchers.contains;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.solretec.common.module.security.repository.entity.Dept;
import com.solretec.common.module.security.repository.entity.Right;
import com.solretec.common.module.security.repository.entity.Role;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;

/**
 * The department, role and right trees, on data made once: a department with a deleted and a
 * kept sub-department, two roles, and rights of which the role holds one.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class TreesTest extends WebTestSupport {

    /**
     * branch and team are the top two levels of the department chain under which treeUser's
     * department sits.
     */
    Dept branch;
    Dept team;
    Role role;
    Role childRole;
    Right menu;
    Right held;

    @BeforeAll
    void makeData() throws Exception {
        branch = newDept("树分部", 1);
        team = newDept("树分部一组", branch.getId());
        newStaff("treeUser", newDept("树分部一组甲", team.getId()).getId());
        // The deleted sub-department stays as a flagged row; the tree tests expect it to be left
        // out.
        post("/safeMgr/deptMgr/delete", "id", newDept("树分部已删", branch.getId()).getId() + "");
        role = newRole("树角色", "");
        childRole = newRole("树角色子", role.getId());
        menu = newRight("树菜单", "1", -1);
        held = newRight("树功能有", "1", menu.getId());
        newRight("树功能无", "1", menu.getId());
        // The role holds only held, so 树功能无 is the unchecked sibling under menu.
        post("/safeMgr/roleMgr/editRight", "id", role.getId() + "", "rightIds", held.getId() + "");
    }

    @Test
    void deptListGivesTheStaffsDepartmentLevelsDeep() throws Exception {
        Long staffId = first(staffService, "account", "treeUser").getId();
        // For treeUser the tree's root is the staff's own department, 树分部一组甲.
        post("/safeMgr/deptMgr/list", "staffId", staffId + "", "level", "1").andExpect(jsonPath("$.result.rows.name").value("树分部一组甲"));
        newStaff("treeUser2", branch.getId());
        Long branchStaff = first(staffService, "account", "treeUser2").getId();
        // With level 1 the tree stops one level below the staff's department: team appears without
        // its own sub-department, and the deleted sibling is left out.
        post("/safeMgr/deptMgr/list", "staffId", branchStaff + "", "level", "1")
                .andExpect(jsonPath("$.result.rows.children[*].name", contains("树分部一组")))
                .andExpect(jsonPath("$.result.rows.children[0].children.length()").value(0));
    }

    @Test
    void deptTreeListGivesDirectSubDepartments() throws Exception {
        // Only direct children come back; isParent true marks that team has a sub-department below
        // it.
        post("/safeMgr/deptMgr/treeList", "id", branch.getId() + "").andExpect(jsonPath("$[*].name", contains("树分部一组")))
                .andExpect(jsonPath("$[0].isParent").value(true));
    }

    @Test
    void asyncTreeListGivesTheTopOrTheStaffsBranch() throws Exception {
        // Admin with no limit gets only the top department.
        post("/safeMgr/deptMgr/asyncTreeList").andExpect(jsonPath("$[*].name", contains("总公司")));
        // With limit 1, treeUser gets the branch its department sits under instead of the top.
        postAs("treeUser", "888888", "/safeMgr/deptMgr/asyncTreeList", "limit", "1").andExpect(jsonPath("$[*].name", contains("树分部")));
    }

    @Test
    void asyncRoleTreeListGivesChildRoles() throws Exception {
        // isParent false, since the child role has no children of its own.
        post("/safeMgr/roleMgr/asyncTreeList", "id", role.getId() + "").andExpect(jsonPath("$.result[*].name", contains("树角色子")))
                .andExpect(jsonPath("$.result[0].isParent").value(false));
    }

    @Test
    void rightTreeMarksTheRightsTheRoleHolds() throws Exception {
        // The path id picks the parent right, and checked follows the role's holdings in child
        // order.
        post("/safeMgr/rightMgr/treeList/" + menu.getId(), "roleId", role.getId() + "")
                .andExpect(jsonPath("$.result.rows[*].name", contains("树功能有", "树功能无")))
                .andExpect(jsonPath("$.result.rows[*].checked", contains(true, false)));
    }

    @Test
    void roleRightTreeNestsTheRights() throws Exception {
        // With parentId the tree lists menu's children flat, each checked for roleId.
        post("/safeMgr/roleMgr/roleRightTree", "roleId", role.getId() + "", "parentId", menu.getId() + "")
                .andExpect(jsonPath("$[*].checked", contains(true, false)));
        // With no parameters the whole tree comes back nested, and without roleId the menu node
        // carries no checked value.
        post("/safeMgr/roleMgr/roleRightTree").andExpect(jsonPath("$[?(@.name == '树菜单')].children[*].name", contains("树功能有", "树功能无")))
                .andExpect(jsonPath("$[?(@.name == '树菜单')].checked").isEmpty());
    }
}
