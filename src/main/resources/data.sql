-- Seed, safe at every start: each row is only inserted while its id is missing (a new table numbers it 1)
INSERT INTO sys_domain (name, code, type, seq, is_del)
SELECT '系统单位', '1', 0, 1, FALSE WHERE NOT EXISTS (SELECT 1 FROM sys_domain WHERE id = 1);
INSERT INTO sys_dept (name, code, level, type, seq, path, is_del, domain_id)
SELECT '总公司', '1', 1, 1, 1, '/1/', FALSE, 1 WHERE NOT EXISTS (SELECT 1 FROM sys_dept WHERE id = 1);
-- admin / 888888 (md5 hex)
INSERT INTO sys_staff (account, password, name, is_del, is_enabled, is_locked, login_failure_count, dept_id)
SELECT 'admin', '21218cca77804d2ba1922c33e0151105', '管理员', FALSE, TRUE, FALSE, 0, 1 WHERE NOT EXISTS (SELECT 1 FROM sys_staff WHERE id = 1);
