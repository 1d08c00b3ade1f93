/*
 * Operations behind the department, role and right tree views and the edits to role membership.
 * Results are raw maps keyed as tree nodes or table rows, not entities.
 */
package com.solretec.common.module.security.service;

import com.solretec.common.base.pojo.search.Page;

import java.util.List;
import java.util.Map;

@SuppressWarnings("rawtypes")
public interface EconomyMgrService {

    /** 部门id的直接子部门（id为null时为顶级部门） */
    List<Map> getTreeList(Long id, String path);

    /** 异步部门树：有id同getTreeList，否则为用户可见的顶层 */
    List<Map> getAsyncTreeList(Map<String, Object> param, String path, Long userId);

    /** 权限id的直接子权限，checked为角色roleId是否拥有 */
    Map<String, Object> getRightTree(Long id, Long roleId);

    /**
     * Removes role roleId from each listed staff; staff ids with no row are ignored.
     */
    void delRoleStaff(Long roleId, Long[] staffIds);

    /** 部门（含下级）或角色下的未删除员工，分页 */
    Page<Map> findPageByDeptOrRole(Map<String, Object> param);

    void delRoleRight(Map<String, Object> param);

    /** 角色id的直接子角色（id为null或-1时为顶级角色） */
    List<Map> asyncRoleTreeList(Long id);
}
