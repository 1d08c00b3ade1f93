<#import "/layout.ftl" as l><@l.page "角色管理">
<form onsubmit="return load()">名称 <input id="q"> <button>查询</button></form><div id="box"></div><div id="info"></div>
<script>
const load = () => (call('/safeMgr/roleMgr/treeList', {name: q.value}).then(p => box.innerHTML = tree(p.content, n => esc(n.name)
    + ' <a href="/safeMgr/roleMgr/add?parentId=' + n.id + '">添加下级</a>' + (n.id > 0 ? ' <a href="/safeMgr/roleMgr/edit?parentId=' + n.id + '">编辑</a>'
    + ' <a href="#" onclick="call(\'/safeMgr/roleMgr/delete\', {id: ' + n.id + '}).then(show).then(load)">删除</a> <a href="#" onclick="detail(' + n.id + ')">权限和员工</a>' : ''))), false);
const detail = id => Promise.all([call('/safeMgr/roleMgr/rightList/' + id), call('/safeMgr/roleMgr/staffList', {id})]).then(([rights, staffs]) =>
    info.innerHTML = '<h2>权限</h2>' + tree(rights, n => esc(n.name)) + '<h2>员工</h2>' + tree(staffs, n => esc(n.name)));
load();
</script>
</@l.page>
