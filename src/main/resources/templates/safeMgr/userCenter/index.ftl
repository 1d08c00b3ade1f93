<#import "/layout.ftl" as l><@l.page "个人中心">
<dl id="info"></dl><a href="/admin/economyMgr/toModifyPassword.html">修改密码</a>
<script>
call('/admin/economyMgr/findPersonInfo').then(p => info.innerHTML = ['name', 'sex', 'phone', 'loginAccount', 'inEmail', 'roleNames']
    .map(k => '<dt>' + k + '</dt><dd>' + esc(p[k]) + '</dd>').join(''));
</script>
</@l.page>
