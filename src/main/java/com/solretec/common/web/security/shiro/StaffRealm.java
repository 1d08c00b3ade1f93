/*
 * Authenticates HTTP Basic logins against staff records. The realm looks up the account and
 * refuses it by throwing a Shiro exception. Otherwise it hands back the stored password for the
 * MD5 matcher to check, along with an ExtPrincipal of id and account that SecurityUtil later
 * reads.
 */
package com.solretec.common.web.security.shiro;

import com.solretec.common.base.pojo.search.Filter;
import com.solretec.common.module.security.pojo.security.ExtPrincipal;
import com.solretec.common.module.security.repository.entity.Staff;
import com.solretec.common.module.security.service.StaffService;

import java.util.ArrayList;
import java.util.List;

import org.apache.shiro.authc.AuthenticationInfo;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.DisabledAccountException;
import org.apache.shiro.authc.LockedAccountException;
import org.apache.shiro.authc.SimpleAuthenticationInfo;
import org.apache.shiro.authc.UnknownAccountException;
import org.apache.shiro.authc.UsernamePasswordToken;
import org.apache.shiro.authc.credential.HashedCredentialsMatcher;
import org.apache.shiro.realm.AuthenticatingRealm;

/**
 * 按账号查未删除的员工，比对md5十六进制密码；停用或锁定的员工不能登录
 */
public class StaffRealm extends AuthenticatingRealm {

    private final StaffService staffService;

    public StaffRealm(StaffService staffService) {
        // The matcher hashes the submitted password with MD5 and, by default, compares it to a
        // hex-encoded stored value.
        super(new HashedCredentialsMatcher("MD5"));
        this.staffService = staffService;
    }

    @Override
    protected AuthenticationInfo doGetAuthenticationInfo(AuthenticationToken token) {
        List<Filter> filters = new ArrayList<Filter>();
        filters.add(Filter.eq("account", ((UsernamePasswordToken) token).getUsername()));
        filters.add(Filter.eq("isDel", false));
        List<Staff> staffs = staffService.findList(1, filters, null);
        if (staffs.isEmpty()) {
            throw new UnknownAccountException();
        }
        Staff staff = staffs.get(0);
        // A null isEnabled counts as disabled, while a null isLocked counts as unlocked; disabled
        // is reported before locked.
        if (!Boolean.TRUE.equals(staff.getIsEnabled())) {
            throw new DisabledAccountException();
        }
        if (Boolean.TRUE.equals(staff.getIsLocked())) {
            throw new LockedAccountException();
        }
        // Password matching runs after this returns, so a disabled or locked account is refused
        // even when the password is wrong.
        return new SimpleAuthenticationInfo(new ExtPrincipal(staff.getId(), staff.getAccount()), staff.getPassword(), getName());
    }
}
