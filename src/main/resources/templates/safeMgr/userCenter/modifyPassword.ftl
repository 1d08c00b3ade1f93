<#import "/layout.ftl" as l><@l.page "修改密码">
<form onsubmit="return change(this)">原密码 <input type="password" name="oldPassword"> 新密码 <input type="password" name="newPassword"> <button>确定</button></form>
<script>
function change(form) {
    call('/systemMgr/pub/common/getRasKey').then(key => call('/admin/economyMgr/modifyPassword', {
        oldPassword: rsa(form.oldPassword.value, key.result.modulus, key.result.exponent),
        newPassword: rsa(form.newPassword.value, key.result.modulus, key.result.exponent)})).then(show);
    return false;
}
</script>
</@l.page>
