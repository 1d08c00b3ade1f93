/*
 * Registers an empty Spring service bean for ModuleService, adding no behaviour.
 */
package com.solretec.common.module.security.service.impl;

import com.solretec.common.module.security.service.ModuleService;

import org.springframework.stereotype.Service;

@Service
public class ModuleServiceImpl implements ModuleService {
}
