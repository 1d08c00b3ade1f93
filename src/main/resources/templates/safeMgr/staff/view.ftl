<#import "/layout.ftl" as l><@l.page "个人信息">
<dl><dt>账号</dt><dd>${entity.account}</dd><dt>姓名</dt><dd>${entity.name!}</dd><dt>部门</dt><dd>${entity.dept.name}</dd>
<dt>手机</dt><dd>${entity.mobile!}</dd><dt>邮箱</dt><dd>${entity.inEmail!}</dd></dl><a href="/safeMgr/staffMgr/editDetail">编辑</a>
</@l.page>
