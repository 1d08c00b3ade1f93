<#import "/layout.ftl" as l><@l.page "员工管理">
<a href="/safeMgr/staffMgr/addEdit?deptId=${deptId!}">添加</a><table id="box"></table>
<script>
const act = (path, id) => ' <a href="#" onclick="call(\'/safeMgr/staffMgr/' + path + '\', {ids: ' + id + '}).then(show).then(load)">';
const load = () => call('/safeMgr/staffMgr/list', {limit: '${limit!}', deptId: '${deptId!}', roleId: '${roleId!}', pageSize: 100}).then(m => box.innerHTML =
    '<tr><th>账号</th><th>姓名</th><th>部门</th><th>手机</th><th></th></tr>' + m.result.content.map(s => '<tr><td>' + [s.account, s.name, s.deptName, s.mobile].map(esc).join('</td><td>')
    + '</td><td><a href="/safeMgr/staffMgr/addEdit?id=' + s.id + '">编辑</a>' + act('delete', s.id) + '删除</a>' + (s.isLocked ? act('unlock', s.id) + '解锁</a>' : '') + '</td></tr>').join(''));
load();
</script>
</@l.page>
