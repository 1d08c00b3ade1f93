/*
 * Wires Shiro to the staff accounts: one realm bean backed by StaffService and one filter rule for
 * every path.
 */
package com.solretec.common.web.security.shiro;

import com.solretec.common.module.security.service.StaffService;

import org.apache.shiro.realm.Realm;
import org.apache.shiro.spring.web.config.DefaultShiroFilterChainDefinition;
import org.apache.shiro.spring.web.config.ShiroFilterChainDefinition;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Lazy;

/**
 * Shiro：每个路径都要HTTP Basic登录
 */
@Configuration
public class ShiroConfig {

    @Bean
    public Realm staffRealm(@Lazy StaffService staffService) {
        return new StaffRealm(staffService);
    }

    @Bean
    public ShiroFilterChainDefinition shiroFilterChainDefinition() {
        DefaultShiroFilterChainDefinition definition = new DefaultShiroFilterChainDefinition();
        // authcBasic reads the credentials from the HTTP Basic header on each request.
        definition.addPathDefinition("/**", "authcBasic");
        return definition;
    }
}
