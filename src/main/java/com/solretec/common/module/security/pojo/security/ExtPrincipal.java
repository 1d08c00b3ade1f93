/*
 * Serializable login identity that carries a staff id and an account.
 */
package com.solretec.common.module.security.pojo.security;

import java.io.Serializable;

/**
 * 登录身份：员工id和账号
 */
public class ExtPrincipal implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String account;

    public ExtPrincipal(Long id, String account) {
        this.id = id;
        this.account = account;
    }

    public Long getId() { return id; }
    public String getAccount() { return account; }

    @Override
    public String toString() {
        // Only the account is returned, so anything that prints the principal shows the account
        // name, never the id.
        return account;
    }
}
