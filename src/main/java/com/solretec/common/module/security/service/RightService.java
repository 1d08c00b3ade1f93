/*
 * Right CRUD, plus form-driven add and update that take map keys and tree queries that return node
 * maps, optionally marked against a role's rights.
 */
package com.solretec.common.module.security.service;

import com.solretec.common.base.pojo.search.Filter;
import com.solretec.common.base.service.BaseService;
import com.solretec.common.module.security.repository.entity.Right;
import com.solretec.common.module.security.repository.entity.Role;

import java.util.List;
import java.util.Map;

public interface RightService extends BaseService<Right, Long> {

    /** 由name、seq、remark、enabled、app、parentId新增权限 */
    void addRight(Map<String, Object> param);

    /** 修改权限id */
    void updateRight(Map<String, Object> param);

    /** parent之下的权限树（parent为null时从顶级开始）；有role时标出checked */
    List<Map<String, Object>> findTree(Role role, Right parent, List<Filter> filters);

    List<Map<String, Object>> findTreeByRole(Role role, Right parent);
}
