<#import "/layout.ftl" as l><@l.page "权限管理">
<div id="box"></div>
<script>
const go = (path, id) => '<a href="/safeMgr/rightMgr/' + path + id + '">';
const load = () => call('/safeMgr/rightMgr/treeList').then(p => box.innerHTML = tree(p.content, n => esc(n.name) + ' ' + go('addEdit?type=-1&id=', n.id) + '添加下级</a>'
    + (n.id > 0 ? ' ' + go('addEdit?type=0&id=', n.id) + '添加同级</a> ' + go('edit?parentId=', n.id) + '编辑</a> <a href="#" onclick="call(\'/safeMgr/rightMgr/delete\', {id: '
    + n.id + '}).then(show).then(load)">删除</a>' : '')));
load();
</script>
</@l.page>
