/*
 * Runs the security-management endpoints end to end: each test makes its own staff, departments,
 * roles or rights through the save endpoints, then posts further requests and checks the JSON
 * reply or reads the row back through a service. Requests log in as admin or as a newly saved
 * staff, whose starting password the tests take to be 888888. Passwords for modifyPassword go
 * through encrypt first. All tests share one in-memory database, so the rows they make carry
 * distinct names, which first uses to find them again.
 */
package com.solretec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.solretec.common.base.pojo.search.Filter;
import com.solretec.common.module.security.repository.entity.Dept;
import com.solretec.common.module.security.repository.entity.Right;
import com.solretec.common.module.security.repository.entity.Role;
import com.solretec.common.module.security.repository.entity.Staff;
import com.solretec.common.util.crypto.RSAUtils;

import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;

import javax.crypto.Cipher;

import org.apache.commons.codec.binary.Hex;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Value;

class SafeMgrJobsTest extends WebTestSupport {

    /**
     * Key text from the system.rsa.key.public property; the getRasKey check expects the server to
     * publish a key with this same modulus.
     */
    @Value("${system.rsa.key.public}")
    String publicKey;

    /**
     * Encrypts the UTF-8 bytes with RSA and PKCS#1 v1.5 padding under publicKey and returns
     * lowercase hex, the form modifyPassword takes for both passwords; the padding is random, so
     * two calls on the same text give different strings.
     */
    String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, RSAUtils.genPublicKey(publicKey));
        return Hex.encodeHexString(cipher.doFinal(text.getBytes("UTF-8")));
    }

    @Test
    void rsaKeyPersonInfoAndLogin() throws Exception {
        RSAPublicKey key = (RSAPublicKey) RSAUtils.genPublicKey(publicKey);
        // BigInteger.toString(16) gives the modulus as base-16 digits with no prefix or leading
        // zeros, so the reply must use that same form.
        post("/systemMgr/pub/common/getRasKey").andExpect(jsonPath("$.result.modulus").value(key.getModulus().toString(16)));
        post("/admin/economyMgr/findPersonInfo").andExpect(jsonPath("$.loginAccount").value("admin"));
        // A wrong password and an unknown account both expect 401, so the reply does not tell the
        // two cases apart.
        postAs("admin", "wrong", "/admin/economyMgr/findPersonInfo").andExpect(status().isUnauthorized());
        postAs("nobody", "888888", "/admin/economyMgr/findPersonInfo").andExpect(status().isUnauthorized());
    }

    @Test
    void modifyPasswordChecksTheOldOne() throws Exception {
        // The save sends no password, yet the first login below uses 888888, so the test relies on
        // that being the starting password.
        newStaff("pwdUser", 1);
        String url = "/admin/economyMgr/modifyPassword";
        postAs("pwdUser", "888888", url, "oldPassword", encrypt("888888"), "newPassword", encrypt("654321"))
                .andExpect(jsonPath("$.content").value("操作成功"));
        // After the change the old password no longer authenticates; the next request shows the
        // new one does.
        postAs("pwdUser", "888888", url).andExpect(status().isUnauthorized());
        // Login works with 654321, but the body's old password is the previous one, so the change
        // is refused with the wrong-old-password message.
        postAs("pwdUser", "654321", url, "oldPassword", encrypt("888888"), "newPassword", encrypt("1"))
                .andExpect(jsonPath("$.content").value("原密码输入错误"));
        // Body values that are not hex ciphertext expect a reply of type warn rather than an error
        // status.
        postAs("pwdUser", "654321", url, "oldPassword", "zz", "newPassword", "zz").andExpect(jsonPath("$.type").value("warn"));
    }

    @Test
    void deptSaveListAndNames() throws Exception {
        Dept parent = newDept("部门甲", 1);
        Dept child = newDept("部门甲一", parent.getId());
        // The path lists the ids from root department 1 down to the department itself, each closed
        // by a slash; e.g. parent 5 and child 6 give /1/5/6/.
        assertEquals("/1/" + parent.getId() + "/" + child.getId() + "/", child.getPath());
        // Saving with an existing id renames that department in place.
        post("/safeMgr/deptMgr/save", "id", child.getId() + "", "name", "部门甲二", "pId", parent.getId() + "");
        // Matches come back under a root node labelled 部门树, with the renamed child two levels
        // below it.
        post("/safeMgr/deptMgr/list", "name", "部门甲").andExpect(jsonPath("$.result.rows.name").value("部门树"))
                .andExpect(jsonPath("$.result.rows.children[0].children[0].name").value("部门甲二"));
        // deptIds is a single comma-separated string; two ids give two names.
        post("/safeMgr/deptMgr/getDeptNames", "deptIds", "1," + parent.getId()).andExpect(jsonPath("$.result.length()").value(2));
    }

    @Test
    void list2GivesTheStaffsOwnBranch() throws Exception {
        Dept branch = newDept("分公司乙", 1);
        newDept("分公司丙", 1);
        newStaff("branchUser", newDept("分公司乙组", branch.getId()).getId());
        // Two sibling branches exist, yet list2 for a staff in a group under 分公司乙 returns one
        // child, so the tree is cut to the branch holding the staff's department.
        postAs("branchUser", "888888", "/safeMgr/deptMgr/list2").andExpect(jsonPath("$.result.rows.children.length()").value(1))
                .andExpect(jsonPath("$.result.rows.children[0].children[0].name").value("分公司乙组"));
    }

    @Test
    void deptDeleteIsRefusedWhileStaffBelong() throws Exception {
        Dept used = newDept("有人部门", 1);
        newStaff("deptUser", used.getId());
        // A department that a staff belongs to is refused with the referenced-record message.
        post("/safeMgr/deptMgr/delete", "id", used.getId() + "").andExpect(jsonPath("$.content").value("本条记录已被其他信息引用，不能删除！"));
        Dept empty = newDept("空部门", 1);
        post("/safeMgr/deptMgr/delete", "id", empty.getId() + "").andExpect(jsonPath("$.result").value(1));
        // The delete only flags the row: find still returns it, with isDel set.
        assertTrue(deptService.find(empty.getId()).getIsDel());
    }

    @Test
    void roleSaveUpdateTreeAndDelete() throws Exception {
        // An empty parentId saves a top-level role.
        Role parent = newRole("角色甲", "");
        Role child = newRole("角色甲一", parent.getId());
        newRole("角色甲三", child.getId());
        post("/safeMgr/roleMgr/update", "id", child.getId() + "", "name", "角色甲二", "remark", "备注");
        post("/safeMgr/roleMgr/treeList", "name", "角色甲").andExpect(jsonPath("$.content[0].name").value("角色树"))
                .andExpect(jsonPath("$.content[0].children[0].children[0].name").value("角色甲二"));
        // reading the tree leaves every parent in the database
        assertEquals(parent.getId(), roleService.find(child.getId()).getParent().getId());
        // The grandchild is reloaded by name after the tree read, so its parent comes from the
        // database.
        Role grandchild = first(roleService, "name", "角色甲三");
        assertEquals(child.getId(), grandchild.getParent().getId());
        post("/safeMgr/roleMgr/delete", "id", grandchild.getId() + "");
        // Unlike departments, a deleted role is gone: find returns null.
        assertNull(roleService.find(grandchild.getId()));
    }

    @Test
    void roleRightsAreReplacedAndRightDeleteRefusedWhileHeld() throws Exception {
        Role role = newRole("权限角色", "");
        // Parent id -1 saves a top-level right.
        Right top = newRight("模块甲", "1", -1);
        Right leaf = newRight("功能甲", "1", top.getId());
        // rightIds is sent once per id, so the role holds both rights.
        post("/safeMgr/roleMgr/editRight", "id", role.getId() + "", "rightIds", top.getId() + "", "rightIds", leaf.getId() + "");
        // rightList nests the held rights: a single top entry with the leaf under it.
        post("/safeMgr/roleMgr/rightList/" + role.getId()).andExpect(jsonPath("$.length()").value(1))
                .andExpect(jsonPath("$[0].children[0].name").value("功能甲"));
        post("/safeMgr/rightMgr/delete", "id", leaf.getId() + "").andExpect(jsonPath("$.content").value("本条记录已被其他信息引用，不能删除！"));
        // editRight with no rightIds leaves the role with no rights, which frees the leaf for the
        // delete below.
        post("/safeMgr/roleMgr/editRight", "id", role.getId() + "");
        post("/safeMgr/rightMgr/delete", "id", leaf.getId() + "").andExpect(jsonPath("$.result").value(1));
    }

    @Test
    void rightUpdateAndTreeFilters() throws Exception {
        Right top = newRight("菜单乙", "1", -1);
        Right leaf = newRight("按钮乙", "1", top.getId());
        // The update renames the leaf and sends enabled 0 while keeping the same parent.
        post("/safeMgr/rightMgr/update", "id", leaf.getId() + "", "name", "按钮乙二", "enabled", "0", "parentId", top.getId() + "");
        // treeList filters by a name fragment and by isEnabled, and shows enabled 0 as the label
        // 否.
        post("/safeMgr/rightMgr/treeList", "name", "乙", "isEnabled", "0").andExpect(jsonPath("$.content[0].name").value("权限树"))
                .andExpect(jsonPath("$.content[0].children[0].name").value("按钮乙二"))
                .andExpect(jsonPath("$.content[0].children[0].enabled").value("否"));
        // reading the tree leaves every parent in the database
        assertEquals(top.getId(), rightService.find(leaf.getId()).getParent().getId());
    }

    @Test
    void staffSaveChecksTheAccountAndKeepsThePassword() throws Exception {
        Staff staff = newStaff("staffA", 1);
        // The save records the request address; MockMvc requests come from 127.0.0.1.
        assertEquals("127.0.0.1", staff.getRegisterIp());
        // A new save reusing a taken account is refused with the account-exists message.
        post("/safeMgr/staffMgr/save", "account", "staffA", "deptId", "1").andExpect(jsonPath("$.content").value("该账号已存在"));
        post("/safeMgr/staffMgr/save", "id", staff.getId() + "", "account", "staffA", "name", "改名", "deptId", "1");
        // The update by id sends no password, and the stored password is unchanged.
        assertEquals(staff.getPassword(), staffService.find(staff.getId()).getPassword());
        post("/safeMgr/staffMgr/getStaffNames", "staffIds", "1," + staff.getId()).andExpect(jsonPath("$.result[1].name").value("改名"));
        // No id is sent, so the image path goes to the logged-in staff.
        postAs("staffA", "888888", "/safeMgr/staffMgr/uploadImage", "imagePath", "/img/a.png");
        assertEquals("/img/a.png", staffService.find(staff.getId()).getImagePath());
    }

    @Test
    void lockedOrDeletedStaffCannotLogIn() throws Exception {
        Staff staff = newStaff("lockedUser", 1);
        staff.setIsLocked(true);
        // The lock is set through the service directly; the next login expects 401.
        staffService.update(staff);
        postAs("lockedUser", "888888", "/admin/economyMgr/findPersonInfo").andExpect(status().isUnauthorized());
        // Unlock by ids restores login; delete then makes it fail again.
        post("/safeMgr/staffMgr/unlock", "ids", staff.getId() + "");
        postAs("lockedUser", "888888", "/admin/economyMgr/findPersonInfo").andExpect(status().isOk());
        post("/safeMgr/staffMgr/delete", "ids", staff.getId() + "");
        postAs("lockedUser", "888888", "/admin/economyMgr/findPersonInfo").andExpect(status().isUnauthorized());
    }

    @Test
    void filtersFollowPathsConvertValuesAndSkipNulls() throws Exception {
        Dept dept = newDept("过滤部门", 1);
        newStaff("filterUser", dept.getId());
        // The filters mix a nested path dept.id with a string value, 0 for the isDel flag, a null
        // value and an empty like pattern; finding the staff shows the string is converted and the
        // null and empty filters exclude nothing.
        assertEquals("filterUser", staffService.findList(null, Arrays.asList(Filter.eq("dept.id", dept.getId() + ""),
                Filter.eq("isDel", 0), Filter.eq("name", null), Filter.like("account", "")), null).get(0).getAccount());
        // find(null) expects null, not an exception.
        assertNull(staffService.find(null));
    }
}
