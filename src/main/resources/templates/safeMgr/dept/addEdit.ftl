<#import "/layout.ftl" as l><@l.page "部门">
<form action="/safeMgr/deptMgr/save" onsubmit="return send(this)">
<#if entity??><input type="hidden" name="id" value="${entity.id?c}"></#if><input type="hidden" name="pId" value="${(pId?c)!}">
名称 <input name="name" value="${(entity.name)!}"> 编码 <input name="code" value="${(entity.code)!}">
级别 <input name="level" value="${(entity.level?c)!1}"> 排序 <input name="seq" value="${(entity.seq?c)!1}"> <button>保存</button></form>
</@l.page>
