<#import "/layout.ftl" as l><@l.page "系统管理">
<ul><li><a href="/safeMgr/deptMgr/index">部门管理</a></li><li><a href="/safeMgr/staffMgr/index">员工管理</a></li>
<li><a href="/safeMgr/roleMgr/tree">角色管理</a></li><li><a href="/safeMgr/rightMgr/tree">权限管理</a></li>
<li><a href="/admin/economyMgr/userCenter.html">个人中心</a></li></ul>
</@l.page>
