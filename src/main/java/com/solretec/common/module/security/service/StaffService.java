/*
 * Staff CRUD, plus role lookups and grants, the current login, an account-uniqueness check among
 * non-deleted staff, and a role-restricted variant of the generic findList that takes the same
 * count, filter and order arguments.
 */
package com.solretec.common.module.security.service;

import com.solretec.common.base.pojo.search.Filter;
import com.solretec.common.base.pojo.search.Order;
import com.solretec.common.base.service.BaseService;
import com.solretec.common.module.security.repository.entity.Role;
import com.solretec.common.module.security.repository.entity.Staff;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface StaffService extends BaseService<Staff, Long> {

    /** 员工的角色 */
    Set<Role> getRolesByStaff(Long staffId);

    /** 当前登录的员工（参数不用） */
    Staff getCurrent(Long id);

    /** 给员工（staffIds，逗号分隔）添加角色roleId */
    void addRoleStaff(Map<String, Object> param);

    /** 除staff外是否有未删除的员工使用该账号 */
    boolean checkAccountExists(String account, Staff staff);

    /** 拥有角色role的未删除员工 */
    List<Staff> findList(Role role, Integer count, List<Filter> filters, List<Order> orders);
}
