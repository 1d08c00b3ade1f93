/*
 * Role CRUD, plus reading the combined rights of a staff member's roles and granting rights to a
 * role from form map values.
 */
package com.solretec.common.module.security.service;

import com.solretec.common.base.service.BaseService;
import com.solretec.common.module.security.repository.entity.Right;
import com.solretec.common.module.security.repository.entity.Role;

import java.util.List;
import java.util.Map;

public interface RoleService extends BaseService<Role, Long> {

    /** 员工所有角色的权限，按seq排序，不重复 */
    List<Right> getRoleRight(Long staffId);

    /** 给角色roleId添加权限rightIds（逗号分隔） */
    void addRoleRight(Map<String, Object> param);
}
