package com.solretec.common.module.security.service.impl;

import com.solretec.common.base.pojo.search.Page;
import com.solretec.common.module.security.service.EconomyMgrService;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
@SuppressWarnings("rawtypes")
public class EconomyMgrServiceImpl implements EconomyMgrService {

    @Override
    public List<Map> getTreeList(Long id, String path) {
        throw new UnsupportedOperationException("getTreeList");
    }

    @Override
    public List<Map> getAsyncTreeList(Map<String, Object> param, String path, Long userId) {
        throw new UnsupportedOperationException("getAsyncTreeList");
    }

    @Override
    public Map<String, Object> getRightTree(Long id, Long roleId) {
        throw new UnsupportedOperationException("getRightTree");
    }

    @Override
    public void delRoleStaff(Long roleId, Long[] staffIds) {
        throw new UnsupportedOperationException("delRoleStaff");
    }

    @Override
    public Page<Map> findPageByDeptOrRole(Map<String, Object> param) {
        throw new UnsupportedOperationException("findPageByDeptOrRole");
    }

    @Override
    public void delRoleRight(Map<String, Object> param) {
        throw new UnsupportedOperationException("delRoleRight");
    }

    @Override
    public List<Map> asyncRoleTreeList(Long id) {
        throw new UnsupportedOperationException("asyncRoleTreeList");
    }
}
