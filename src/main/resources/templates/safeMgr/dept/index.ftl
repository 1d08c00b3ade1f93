<#import "/layout.ftl" as l><@l.page "部门管理">
<form onsubmit="return load()">名称 <input id="q"> <button>查询</button></form><div id="box"></div>
<script>
const load = () => (call('/safeMgr/deptMgr/${limit???then("list2", "list")}', {name: q.value}).then(m => box.innerHTML = tree([m.result.rows], n =>
    esc(n.name) + ' <a href="/safeMgr/deptMgr/addEdit?pId=' + n.id + '">添加下级</a>' + (n.id > 0 ? ' <a href="/safeMgr/deptMgr/addEdit?id=' + n.id
    + '">编辑</a> <a href="#" onclick="call(\'/safeMgr/deptMgr/delete\', {id: ' + n.id + '}).then(show).then(load)">删除</a>' : ''))), false);
load();
</script>
</@l.page>
