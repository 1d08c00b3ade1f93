package com.solretec.common.module.security.service.impl;

import com.solretec.common.base.service.impl.BaseServiceImpl;
import com.solretec.common.module.security.repository.entity.Right;
import com.solretec.common.module.security.repository.entity.Role;
import com.solretec.common.module.security.service.RoleService;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class RoleServiceImpl extends BaseServiceImpl<Role, Long> implements RoleService {

    @Override
    public List<Right> getRoleRight(Long staffId) {
        throw new UnsupportedOperationException("getRoleRight");
    }

    @Override
    public void addRoleRight(Map<String, Object> param) {
        throw new UnsupportedOperationException("addRoleRight");
    }
}
