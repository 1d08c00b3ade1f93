/*
 * Creates, updates and lists rights on top of the generic entity service. addRight and updateRight
 * both copy request parameters into an entity through fill, which also resolves the parent by id.
 * findTree turns the filtered rights into map nodes, links them with BuildTree and returns either
 * the roots or one parent's children.
 */
package com.solretec.common.module.security.service.impl;

import com.solretec.common.base.pojo.search.Filter;
import com.solretec.common.base.pojo.search.Order;
import com.solretec.common.base.service.impl.BaseServiceImpl;
import com.solretec.common.module.security.repository.entity.Right;
import com.solretec.common.module.security.repository.entity.Role;
import com.solretec.common.module.security.service.RightService;
import com.solretec.common.util.collections.MapUtil;
import com.solretec.module.systemMgr.web.controller.admin.util.BuildTree;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class RightServiceImpl extends BaseServiceImpl<Right, Long> implements RightService {

    @Override
    @Transactional
    public void addRight(Map<String, Object> param) {
        saveOrUpdate(fill(new Right(), param));
    }

    @Override
    @Transactional
    public void updateRight(Map<String, Object> param) {
        // There is no save call here: the values are written onto the object returned by find,
        // inside the transaction.
        fill(find(MapUtil.getLong(param, "id")), param);
    }

    /** parentId为-1或为空时为顶级权限 */
    private Right fill(Right right, Map<String, Object> param) {
        Long parentId = MapUtil.getLong(param, "parentId");
        right.setName(MapUtil.getString(param, "name"));
        right.setSeq(MapUtil.getInteger(param, "seq"));
        right.setRemark(MapUtil.getString(param, "remark"));
        // Only the exact text "1" enables the right; a missing or blank value, or one such as "0",
        // stores false.
        right.setIsEnabled("1".equals(MapUtil.getString(param, "enabled")));
        right.setApp(MapUtil.getLong(param, "app"));
        right.setParent(parentId == null || parentId == -1 ? null : find(parentId));
        return right;
    }

    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    public List<Map<String, Object>> findTree(Role role, Right parent, List<Filter> filters) {
        List<Map> nodes = new ArrayList<Map>();
        for (Right right : findList(null, filters, Arrays.asList(Order.asc("seq")))) {
            Map<String, Object> node = EconomyMgrServiceImpl.node(right.getId(), right.getName(), right.getParent() == null ? null : right.getParent().getId());
            // Creating the list up front gives a leaf an empty children list, which findTree
            // returns when the requested parent is a leaf; BuildTree appends to this same list.
            node.put("children", new ArrayList<Map>());
            if (role != null) {
                // The key is absent, not false, when no role is given; a role whose rights are
                // null or empty leaves every node unchecked.
                node.put("checked", role.getRights() != null && role.getRights().contains(right));
            }
            nodes.add(node);
        }
        // The rights were loaded in seq order, and BuildTree keeps input order, so siblings stay
        // sorted by seq.
        List<Map<String, Object>> roots = BuildTree.createTree(nodes, "pId", "id", "id", "name");
        for (Map node : nodes) {
            if (parent != null && parent.getId().equals(node.get("id"))) {
                return (List<Map<String, Object>>) node.get("children");
            }
        }
        // A parent that is not among the filtered rights gives an empty list, not the roots.
        return parent == null ? roots : new ArrayList<Map<String, Object>>();
    }

    @Override
    public List<Map<String, Object>> findTreeByRole(Role role, Right parent) {
        return findTree(role, parent, null);
    }
}
