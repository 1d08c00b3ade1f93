<#import "/layout.ftl" as l><@l.page "角色">
<form action="/safeMgr/roleMgr/${role???then("update", "save")}" onsubmit="return send(this)">
<input type="hidden" name="${role???then("id", "parentId")}" value="${(role.id?c)!(parentId?c)!}">
名称 <input name="name" value="${(role.name)!}"> 备注 <input name="remark" value="${(role.remark)!}"> <button>保存</button></form>
</@l.page>
