/*
 * Dept CRUD plus a department tree rooted at a staff member's department; path is passed into the
 * node icon URLs.
 */
package com.solretec.common.module.security.service;

import com.solretec.common.base.service.BaseService;
import com.solretec.common.module.security.repository.entity.Dept;

import java.util.Map;

public interface DeptService extends BaseService<Dept, Long> {

    /** 员工所在部门及其下level级子部门的树 */
    Map<String, Object> getDeptTree(Long staffId, Integer level, String path);
}
