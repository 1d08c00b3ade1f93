/*
 * Gives the servlet request that Spring bound to the current thread; outside a request,
 * currentRequestAttributes throws IllegalStateException.
 */
package com.solretec.common.web;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class WebUtil {

    /** 当前请求 */
    public static HttpServletRequest getRequest() {
        return ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest();
    }
}
