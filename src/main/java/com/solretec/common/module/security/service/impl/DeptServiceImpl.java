package com.solretec.common.module.security.service.impl;

import com.solretec.common.base.service.impl.BaseServiceImpl;
import com.solretec.common.module.security.repository.entity.Dept;
import com.solretec.common.module.security.service.DeptService;

import java.util.Map;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class DeptServiceImpl extends BaseServiceImpl<Dept, Long> implements DeptService {

    /** 保存后设置path：上级的path加自身id */
    @Override
    @Transactional
    public Dept saveOrUpdate(Dept dept) {
        Dept saved = super.saveOrUpdate(dept);
        saved.setPath((saved.getParent() == null ? "/" : saved.getParent().getPath()) + saved.getId() + "/");
        return saved;
    }

    @Override
    public Map<String, Object> getDeptTree(Long staffId, Integer level, String path) {
        throw new UnsupportedOperationException("getDeptTree");
    }
}
