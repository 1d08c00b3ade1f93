/*
 * Domain CRUD with no operations beyond the generic BaseService ones.
 */
package com.solretec.common.module.security.service;

import com.solretec.common.base.service.BaseService;
import com.solretec.common.module.security.repository.entity.Domain;

public interface DomainService extends BaseService<Domain, Long> {
}
