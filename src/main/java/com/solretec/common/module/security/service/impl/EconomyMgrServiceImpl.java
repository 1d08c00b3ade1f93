/*
 * Builds the node maps for the department, role and right trees and the staff table rows, on top
 * of the Dept, Staff, Role and Right services. Each tree method loads every matching row, turns it
 * into a map of id, name and pId, and lets select() keep the nodes under one parent and flag which
 * ones have children, so each request reads the whole table. Reads share the class-level read-only
 * transaction. The two delete methods open a write transaction and change role links by editing
 * collections of managed entities, which are saved at commit.
 */
package com.solretec.common.module.security.service.impl;

import com.solretec.common.base.pojo.search.Filter;
import com.solretec.common.base.pojo.search.Order;
import com.solretec.common.base.pojo.search.Page;
import com.solretec.common.base.pojo.search.Pageable;
import com.solretec.common.module.security.repository.entity.Dept;
import com.solretec.common.module.security.repository.entity.Right;
import com.solretec.common.module.security.repository.entity.Role;
import com.solretec.common.module.security.repository.entity.Staff;
import com.solretec.common.module.security.service.DeptService;
import com.solretec.common.module.security.service.EconomyMgrService;
import com.solretec.common.module.security.service.RightService;
import com.solretec.common.module.security.service.RoleService;
import com.solretec.common.module.security.service.StaffService;
import com.solretec.common.util.collections.MapUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = true)
@SuppressWarnings({"rawtypes", "unchecked"})
public class EconomyMgrServiceImpl implements EconomyMgrService {

    // Each service is injected by bean name.
    @Resource(name = "staffServiceImpl")
    private StaffService staffService;
    @Resource(name = "deptServiceImpl")
    private DeptService deptService;
    @Resource(name = "roleServiceImpl")
    private RoleService roleService;
    @Resource(name = "rightServiceImpl")
    private RightService rightService;

    /** 未删除的部门，按seq排序 */
    private List<Map> deptNodes(String path) {
        // Deleted departments are dropped before select() runs, so they neither appear nor count
        // as children of their parent.
        List<Map> nodes = new ArrayList<Map>();
        for (Dept dept : deptService.findList(null, Arrays.asList(Filter.eq("isDel", false)), Arrays.asList(Order.asc("seq")))) {
            nodes.add(DeptServiceImpl.node(dept, path));
        }
        return nodes;
    }

    /** 树节点：id、name、pId（顶级为-1） */
    static Map<String, Object> node(Long id, String name, Object parentId) {
        Map<String, Object> node = new HashMap<String, Object>();
        node.put("id", id);
        node.put("name", name);
        // Top-level items get pId -1L as a Long, so select() can match them with the Long value
        // -1L; Long.equals returns false for an Integer.
        node.put("pId", parentId == null ? -1L : parentId);
        return node;
    }

    /** key的值为value的节点，各加isParent：是否有子节点 */
    private static List<Map> select(List<Map> nodes, String key, Long value) {
        List<Map> list = new ArrayList<Map>();
        for (Map node : nodes) {
            // The match uses value.equals, so value must be non-null and of the same class as the
            // stored entry, Long here.
            if (value.equals(node.get(key))) {
                // isParent scans the full list, not just the selected nodes, for any node whose
                // pId equals this id; the maps passed in are changed in place.
                node.put("isParent", nodes.stream().anyMatch(n -> node.get("id").equals(n.get("pId"))));
                list.add(node);
            }
        }
        return list;
    }

    @Override
    public List<Map> getTreeList(Long id, String path) {
        // A null id selects the top level by matching pId -1.
        return select(deptNodes(path), "pId", id == null ? -1L : id);
    }

    @Override
    public List<Map> getAsyncTreeList(Map<String, Object> param, String path, Long userId) {
        Long id = MapUtil.getLong(param, "id");
        Integer limit = MapUtil.getInteger(param, "limit");
        // Only a request with no id and a limit of 1 takes the restricted branch; every other
        // request is a plain child lookup.
        if (id != null || limit == null || limit != 1) {
            return getTreeList(id, path);
        }
        // 限制为登录员工所在的二级部门：path为/1/17/48/时取17
        Dept dept = staffService.find(userId).getDept();
        // Splitting "/1/17/48/" on / gives an empty first element and drops the trailing empty
        // one, so index 2 holds the second id on the path. A top-level path such as "/1/" has only
        // two parts, so the department's own id is used.
        String[] paths = dept.getPath().split("/");
        // Selecting by id returns just that one department node with isParent set, or nothing if
        // it is deleted.
        return select(deptNodes(path), "id", paths.length >= 3 ? Long.valueOf(paths[2]) : dept.getId());
    }

    @Override
    public Map<String, Object> getRightTree(Long id, Long roleId) {
        // The role's right ids are collected first; an unknown roleId leaves the set empty and
        // every node unchecked.
        Set<Long> held = new HashSet<Long>();
        Role role = roleService.find(roleId);
        if (role != null && role.getRights() != null) {
            for (Right right : role.getRights()) {
                held.add(right.getId());
            }
        }
        List<Map> nodes = new ArrayList<Map>();
        // All rights are loaded, sorted by seq, with no filter, so disabled ones appear too.
        for (Right right : rightService.findList(null, null, Arrays.asList(Order.asc("seq")))) {
            Map<String, Object> node = node(right.getId(), right.getName(), right.getParent() == null ? null : right.getParent().getId());
            node.put("checked", held.contains(right.getId()));
            nodes.add(node);
        }
        Map<String, Object> result = new HashMap<String, Object>();
        // id is matched against pId as given, so -1 reaches the top-level rights; the matching
        // nodes sit under the key rows.
        result.put("rows", select(nodes, "pId", id));
        return result;
    }

    @Override
    public List<Map> asyncRoleTreeList(Long id) {
        List<Map> nodes = new ArrayList<Map>();
        // Roles are ordered by id here, not by seq.
        for (Role role : roleService.findList(null, null, Arrays.asList(Order.asc("id")))) {
            nodes.add(node(role.getId(), role.getName(), role.getParent() == null ? null : role.getParent().getId()));
        }
        return select(nodes, "pId", id == null ? -1L : id);
    }

    @Override
    @Transactional
    public void delRoleStaff(Long roleId, Long[] staffIds) {
        // Staff ids with no row are skipped; removing the role from each managed staff's roles set
        // deletes the link row at commit.
        for (Staff staff : staffService.findList(staffIds)) {
            staff.getRoles().removeIf(role -> role.getId().equals(roleId));
        }
    }

    @Override
    public Page<Map> findPageByDeptOrRole(Map<String, Object> param) {
        Pageable pageable = new Pageable(MapUtil.getInteger(param, "pageNumber", 1), MapUtil.getInteger(param, "pageSize", 10));
        // 部门含其下级：path以该部门的path开头
        Dept dept = deptService.find(MapUtil.getLong(param, "deptId"));
        // toPredicates skips each filter whose value is null, or blank for like, so name, roleId
        // and deptId narrow the list only when present, and roles.id is joined only then. The dept
        // path filter is a contains match: "/1/17/" matches staff in /1/17/ and in /1/17/48/. A
        // deptId with no department gives null and adds no filter.
        pageable.setFilters(Arrays.asList(Filter.eq("isDel", false), Filter.like("name", MapUtil.getString(param, "name")),
                Filter.eq("roles.id", MapUtil.getLong(param, "roleId")), Filter.like("dept.path", dept == null ? null : dept.getPath())));
        pageable.setOrders(Arrays.asList(Order.asc("id")));
        Page<Staff> page = staffService.findPage(pageable);
        List<Map> rows = new ArrayList<Map>();
        for (Staff staff : page.getContent()) {
            Map<String, Object> row = new HashMap<String, Object>();
            row.put("id", staff.getId());
            row.put("account", staff.getAccount());
            row.put("name", staff.getName());
            row.put("gender", staff.getGender());
            row.put("mobile", staff.getMobile());
            row.put("phone", staff.getPhone());
            row.put("inEmail", staff.getInEmail());
            row.put("isLocked", staff.getIsLocked());
            // Each listed staff member must have a department, since its id and name go into the
            // row.
            row.put("deptId", staff.getDept().getId());
            row.put("deptName", staff.getDept().getName());
            rows.add(row);
        }
        // The result keeps the staff page's total and the request's paging values, with the row
        // maps as content.
        return new Page<Map>(rows, page.getTotal(), pageable);
    }

    @Override
    @Transactional
    public void delRoleRight(Map<String, Object> param) {
        // rightIds is split on commas and compared as text with each right's id, so "3,5" removes
        // rights 3 and 5, while an entry with a space such as " 5" matches nothing.
        List<String> ids = Arrays.asList(MapUtil.getString(param, "rightIds").split(","));
        // Removing from the managed role's rights set deletes the link rows when the transaction
        // commits.
        roleService.find(MapUtil.getLong(param, "roleId")).getRights().removeIf(right -> ids.contains(right.getId() + ""));
    }
}
