<#import "/layout.ftl" as l><@l.page "权限">
<form action="/safeMgr/rightMgr/<#if (flag!1) == 0>save<#else>update</#if>" onsubmit="return send(this)">
<#if right??><input type="hidden" name="id" value="${right.id?c}"></#if>
<input type="hidden" name="parentId" value="${(parentId?c)!(right.parent.id?c)!-1}"><input type="hidden" name="app" value="${(app?c)!(right.app?c)!}">
名称 <input name="name" value="${(right.name)!}"> 排序 <input name="seq" value="${(right.seq?c)!1}"> 备注 <input name="remark" value="${(right.remark)!}">
启用 <select name="enabled"><option value="1">是</option><option value="0"<#if ((right.enabled)!"1") == "0"> selected</#if>>否</option></select> <button>保存</button></form>
</@l.page>
