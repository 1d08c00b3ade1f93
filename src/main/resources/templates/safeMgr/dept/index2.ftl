<#import "/layout.ftl" as l><@l.page "部门树">
<div id="box"></div>
<script>
call('/safeMgr/deptMgr/list', {staffId: '${staffId!}', level: '${level}'}).then(m => box.innerHTML = tree([m.result.rows], n => esc(n.name)));
</script>
</@l.page>
