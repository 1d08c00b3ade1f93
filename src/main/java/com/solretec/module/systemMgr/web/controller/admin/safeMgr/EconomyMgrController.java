/*
 * Serves the admin home and personal-center pages, the current user's profile with role names, and
 * password changes. It extends CommonController only to use its static decrypt, which turns the
 * RSA-encrypted old and new passwords from the request back into plain text. The stored password
 * is compared and replaced as an MD5 hex digest. The user comes from @CurrentUser.
 */
package com.solretec.module.systemMgr.web.controller.admin.safeMgr;

import com.solretec.common.base.pojo.message.MessageConstants;
import com.solretec.common.module.security.repository.entity.Role;
import com.solretec.common.module.security.repository.entity.Staff;
import com.solretec.common.module.security.service.StaffService;
import com.solretec.common.web.Message;
import com.solretec.common.web.spring.resolver.annotation.CurrentUser;
import com.solretec.module.systemMgr.web.controller.admin.pub.CommonController;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import org.apache.commons.codec.digest.DigestUtils;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller("sysMgr.EconomyMgrController")
@RequestMapping("/admin/economyMgr")
public class EconomyMgrController extends CommonController {

    @Resource(name = "staffServiceImpl")
    private StaffService staffService;

    /**
     * 信息管理首页
     *
     * @return 信息管理首页页面
     */
    @RequestMapping(value = "/index.html", method = RequestMethod.GET)
    public String index() {
        return "/safeMgr/index";
    }

    /**
     * 个人信息中心
     *
     * @return 个人中心页面
     */
    @RequestMapping(value = "/userCenter.html", method = RequestMethod.GET)
    public String userCenter() {
        return "/safeMgr/userCenter/index";
    }

    /**
     * 查询个人基本信息
     *
     * @return 个人基本信息的Map集合
     */
    @ResponseBody
    @RequestMapping(value = "/findPersonInfo", method = RequestMethod.POST)
    public Map<String, Object> findPersonInfo(@CurrentUser Long staffId) {
        Staff staff = staffService.find(staffId);
        // Role names are joined with "; " and the last two characters are cut off: roles A and B
        // give "A; B; " and then "A; B". With no roles the value stays an empty string.
        Set<Role> roles = staffService.getRolesByStaff(staffId);
        String roleNames = "";
        if (roles != null && roles.size() > 0) {
            Iterator<Role> ite = roles.iterator();
            while (ite.hasNext()) {
                roleNames += ite.next().getName() + "; ";
            }
            roleNames = roleNames.substring(0, roleNames.length() - 2);
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("name", staff.getName());
        map.put("sex", staff.getGender());
        map.put("phone", staff.getMobile());
        map.put("loginAccount", staff.getAccount());
        map.put("inEmail", staff.getInEmail());
        map.put("roleNames", roleNames);
        return map;
    }

    /**
     * 修改密码
     *
     * @return 修改密码页面
     */
    @RequestMapping(value = "/toModifyPassword.html", method = RequestMethod.GET)
    public String toModifyPassword() {
        return "/safeMgr/userCenter/modifyPassword";
    }

    /**
     * 修改密码
     */
    @RequestMapping(value = "/modifyPassword", method = RequestMethod.POST)
    @ResponseBody
    public Message modifyPassword(@CurrentUser Long staffId, String oldPassword,
                                  String newPassword) {
        try {
            // Both values must be Base64-style ciphertext that decrypt can read with the
            // configured private key. Any failure, including a null password, ends here with a
            // warn message and changes nothing.
            oldPassword = decrypt(oldPassword);
            newPassword = decrypt(newPassword);
        } catch (Exception e) {
            return Message.warn("操作失败!");
        }

        Staff staff = staffService.find(staffId);
        // The stored password is compared with the MD5 hex of the decrypted old password. Only a
        // match stores the MD5 hex of the new one; otherwise an error message is returned and the
        // password stays as it was.
        if (staff.getPassword().equals(DigestUtils.md5Hex(oldPassword))) {
            staff.setPassword(DigestUtils.md5Hex(newPassword));
            staffService.update(staff);
            return new Message(MessageConstants.Type.success, "操作成功");
        } else {
            return new Message(MessageConstants.Type.error, "原密码输入错误");
        }
    }
}
