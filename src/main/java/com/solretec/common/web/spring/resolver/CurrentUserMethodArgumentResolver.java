/*
 * Lets controller parameters marked @CurrentUser receive the logged-in staff id. The class is both
 * the resolver and the MVC configurer that registers it, so scanning it as a component is enough
 * for Spring to use it.
 */
package com.solretec.common.web.spring.resolver;

import com.solretec.common.module.security.pojo.security.ExtPrincipal;
import com.solretec.common.web.security.shiro.SecurityUtil;
import com.solretec.common.web.spring.resolver.annotation.CurrentUser;

import java.util.List;

import org.springframework.core.MethodParameter;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.method.support.ModelAndViewContainer;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * 解析@CurrentUser参数，并注册到Spring MVC
 */
@Component
public class CurrentUserMethodArgumentResolver implements HandlerMethodArgumentResolver, WebMvcConfigurer {

    @Override
    public boolean supportsParameter(MethodParameter parameter) {
        return parameter.hasParameterAnnotation(CurrentUser.class);
    }

    @Override
    public Object resolveArgument(MethodParameter parameter, ModelAndViewContainer mavContainer,
                                  NativeWebRequest webRequest, WebDataBinderFactory binderFactory) {
        ExtPrincipal principal = SecurityUtil.getPrincipal();
        // Gives null when nobody is logged in, so the annotated parameter must be a reference type
        // that accepts null.
        return principal == null ? null : principal.getId();
    }

    @Override
    public void addArgumentResolvers(List<HandlerMethodArgumentResolver> resolvers) {
        // Adds this resolver to the list Spring MVC consults when it fills handler arguments.
        resolvers.add(this);
    }
}
