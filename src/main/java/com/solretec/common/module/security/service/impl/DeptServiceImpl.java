/*
 * Dept CRUD on top of BaseServiceImpl, with path bookkeeping on save and a department tree of
 * limited depth. tree() recurses from a staff member's department and queries the non-deleted
 * children, sorted by seq, at each level. node() builds the node map that EconomyMgrServiceImpl
 * also uses for its flat department lists.
 */
package com.solretec.common.module.security.service.impl;

import com.solretec.common.base.pojo.search.Filter;
import com.solretec.common.base.pojo.search.Order;
import com.solretec.common.base.service.impl.BaseServiceImpl;
import com.solretec.common.module.security.repository.entity.Dept;
import com.solretec.common.module.security.repository.entity.Staff;
import com.solretec.common.module.security.service.DeptService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class DeptServiceImpl extends BaseServiceImpl<Dept, Long> implements DeptService {

    /** 保存后设置path：上级的path加自身id */
    @Override
    @Transactional
    public Dept saveOrUpdate(Dept dept) {
        // The path is set after saving because a new department gets its id from the save; the
        // returned entity is managed, so the new path is written at commit. Parent /1/17/ with id
        // 48 gives /1/17/48/, and no parent with id 1 gives /1/. The parent must already have its
        // own path.
        Dept saved = super.saveOrUpdate(dept);
        saved.setPath((saved.getParent() == null ? "/" : saved.getParent().getPath()) + saved.getId() + "/");
        return saved;
    }

    @Override
    public Map<String, Object> getDeptTree(Long staffId, Integer level, String path) {
        // The tree is rooted at the staff member's own department whatever its isDel flag is, and
        // level counts how many layers of children are added.
        return tree(entityManager.find(Staff.class, staffId).getDept(), level, path);
    }

    private Map<String, Object> tree(Dept dept, int level, String path) {
        Map<String, Object> node = node(dept, path);
        List<Map<String, Object>> children = new ArrayList<Map<String, Object>>();
        // Level 0 gives the root with an empty children list, level 1 adds its direct children,
        // and so on; each node issues one child query.
        if (level > 0) {
            for (Dept child : findList(null, Arrays.asList(Filter.eq("parent.id", dept.getId()), Filter.eq("isDel", false)),
                    Arrays.asList(Order.asc("seq")))) {
                children.add(tree(child, level - 1, path));
            }
        }
        node.put("children", children);
        return node;
    }

    /** 部门树节点：id、name、pId（顶级为-1）及图标 */
    static Map<String, Object> node(Dept dept, String path) {
        Map<String, Object> node = EconomyMgrServiceImpl.node(dept.getId(), dept.getName(), dept.getParent() == null ? null : dept.getParent().getId());
        // path is put unchanged in front of both icon URLs.
        node.put("iconOpen", path + "/resources/ztree/zTreeStyle/img/diy/1_open.png");
        node.put("iconClose", path + "/resources/ztree/zTreeStyle/img/diy/1_close.png");
        return node;
    }
}
