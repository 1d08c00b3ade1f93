<#import "/layout.ftl" as l><@l.page "员工">
<form action="/safeMgr/staffMgr/save" onsubmit="return send(this)"><#if entity??><input type="hidden" name="id" value="${entity.id?c}"></#if>
部门 ${deptName!(entity.dept.name)!} <input type="hidden" name="deptId" value="${(deptId?c)!(entity.dept.id?c)!1}">
<#list ["account", "name", "gender", "mobile", "phone", "inEmail", "outEmail", "fax", "remark"] as k>${k} <input name="${k}" value="${((entity[k])?string)!}"> </#list>
birth <input type="date" name="birth" value="${birth!(entity.birth?string("yyyy-MM-dd"))!}"> <button>保存</button></form>
</@l.page>
