package com.solretec.common.module.security.service;

/**
 * 模块服务：RightMgrController注入，尚无方法被调用
 */
public interface ModuleService {
}
