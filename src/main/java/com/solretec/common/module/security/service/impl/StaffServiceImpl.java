package com.solretec.common.module.security.service.impl;

import com.solretec.common.base.pojo.search.Filter;
import com.solretec.common.base.pojo.search.Order;
import com.solretec.common.base.service.impl.BaseServiceImpl;
import com.solretec.common.module.security.repository.entity.Role;
import com.solretec.common.module.security.repository.entity.Staff;
import com.solretec.common.module.security.service.StaffService;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.stereotype.Service;

@Service
public class StaffServiceImpl extends BaseServiceImpl<Staff, Long> implements StaffService {

    @Override
    public Set<Role> getRolesByStaff(Long staffId) {
        Staff staff = find(staffId);
        return staff == null ? null : staff.getRoles();
    }

    @Override
    public Staff getCurrent(Long id) {
        throw new UnsupportedOperationException("getCurrent");
    }

    @Override
    public void addRoleStaff(Map<String, Object> param) {
        throw new UnsupportedOperationException("addRoleStaff");
    }

    @Override
    public boolean checkAccountExists(String account, Staff staff) {
        throw new UnsupportedOperationException("checkAccountExists");
    }

    @Override
    public List<Staff> findList(Role role, Integer count, List<Filter> filters, List<Order> orders) {
        throw new UnsupportedOperationException("findList by role");
    }
}
