/*
 * Plain CRUD for Domain; every method comes from BaseServiceImpl, with the entity class resolved
 * from <Domain, Long>.
 */
package com.solretec.common.module.security.service.impl;

import com.solretec.common.base.service.impl.BaseServiceImpl;
import com.solretec.common.module.security.repository.entity.Domain;
import com.solretec.common.module.security.service.DomainService;

import org.springframework.stereotype.Service;

@Service
public class DomainServiceImpl extends BaseServiceImpl<Domain, Long> implements DomainService {
}
