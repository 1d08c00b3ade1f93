/*
 * Reads the logged-in principal from Shiro; the cast requires the realm to store an ExtPrincipal,
 * as StaffRealm does.
 */
package com.solretec.common.web.security.shiro;

import com.solretec.common.module.security.pojo.security.ExtPrincipal;

import org.apache.shiro.SecurityUtils;

public class SecurityUtil {

    /** 当前登录身份，未登录为null */
    public static ExtPrincipal getPrincipal() {
        return (ExtPrincipal) SecurityUtils.getSubject().getPrincipal();
    }
}
