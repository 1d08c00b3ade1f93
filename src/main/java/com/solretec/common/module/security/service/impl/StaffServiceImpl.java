/*
 * Staff queries and links built on the generic service's find and filtered findList. It reads a
 * staff member's roles, the logged-in staff and account uniqueness, lists staff narrowed to one
 * role, and attaches a role to staff given by id.
 */
package com.solretec.common.module.security.service.impl;

import com.solretec.common.base.pojo.search.Filter;
import com.solretec.common.base.pojo.search.Order;
import com.solretec.common.base.service.impl.BaseServiceImpl;
import com.solretec.common.module.security.repository.entity.Role;
import com.solretec.common.module.security.repository.entity.Staff;
import com.solretec.common.module.security.service.StaffService;
import com.solretec.common.util.collections.MapUtil;
import com.solretec.common.web.security.shiro.SecurityUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class StaffServiceImpl extends BaseServiceImpl<Staff, Long> implements StaffService {

    @Override
    public Set<Role> getRolesByStaff(Long staffId) {
        Staff staff = find(staffId);
        // Returns null, not an empty set, when find yields no staff.
        return staff == null ? null : staff.getRoles();
    }

    @Override
    public Staff getCurrent(Long id) {
        // The staff is taken from the Shiro principal; the id argument does not affect the result.
        return find(SecurityUtil.getPrincipal().getId());
    }

    @Override
    @Transactional
    public void addRoleStaff(Map<String, Object> param) {
        Role role = entityManager.find(Role.class, MapUtil.getLong(param, "roleId"));
        // The role is added on the staff side, one trimmed id at a time, so "4,1" links staff 4
        // and 1.
        for (String id : MapUtil.getString(param, "staffIds").split(",")) {
            find(Long.valueOf(id.trim())).getRoles().add(role);
        }
    }

    @Override
    public boolean checkAccountExists(String account, Staff staff) {
        // The id filter leaves out the staff being edited, so its own account does not count as
        // taken.
        return !findList(1, Arrays.asList(Filter.eq("account", account), Filter.eq("isDel", false),
                Filter.ne("id", staff == null ? null : staff.getId())), null).isEmpty();
    }

    @Override
    public List<Staff> findList(Role role, Integer count, List<Filter> filters, List<Order> orders) {
        // Copying the list keeps the added role and isDel conditions out of the caller's filters.
        List<Filter> all = new ArrayList<Filter>(filters);
        all.add(Filter.eq("roles.id", role.getId()));
        all.add(Filter.eq("isDel", false));
        return findList(count, all, orders);
    }
}
