/*
 * Reads and extends role-to-right links: one JPQL query collects the rights a staff member reaches
 * through their roles, and addRoleRight appends rights to a role by id.
 */
package com.solretec.common.module.security.service.impl;

import com.solretec.common.base.service.impl.BaseServiceImpl;
import com.solretec.common.module.security.repository.entity.Right;
import com.solretec.common.module.security.repository.entity.Role;
import com.solretec.common.module.security.service.RoleService;
import com.solretec.common.util.collections.MapUtil;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class RoleServiceImpl extends BaseServiceImpl<Role, Long> implements RoleService {

    @Override
    public List<Right> getRoleRight(Long staffId) {
        // distinct lists a right once even when several of the staff's roles grant it; an unknown
        // staff id gives an empty list.
        return entityManager.createQuery("select distinct r from Staff s join s.roles o join o.rights r where s.id = :staffId order by r.seq",
                Right.class).setParameter("staffId", staffId).getResultList();
    }

    @Override
    @Transactional
    public void addRoleRight(Map<String, Object> param) {
        Role role = find(MapUtil.getLong(param, "roleId"));
        // rightIds is a comma list with each part trimmed, so "3, 5" adds rights 3 and 5.
        for (String id : MapUtil.getString(param, "rightIds").split(",")) {
            role.getRights().add(entityManager.find(Right.class, Long.valueOf(id.trim())));
        }
    }
}
