/*
 * Drives department management: list and edit pages, tree data for the tree widget, and save,
 * logical delete and name lookup. Tree endpoints either hand the work to DeptService or
 * EconomyMgrService, or load non-deleted departments ordered by seq. In the second case each
 * department becomes a flat map whose pId is its parent id, or -1 for a top-level one.
 * BuildTree.createTree then links these maps into nested nodes, which are wrapped in a single root
 * map. The root goes back under "rows" with the open and close icon URLs, both built from the
 * request's context path.
 */
package com.solretec.module.systemMgr.web.controller.admin.safeMgr;

import com.solretec.common.base.pojo.search.Filter;
import com.solretec.common.base.pojo.search.Order;
import com.solretec.common.module.security.repository.entity.Dept;
import com.solretec.common.module.security.repository.entity.Domain;
import com.solretec.common.module.security.repository.entity.Staff;
import com.solretec.common.module.security.service.DeptService;
import com.solretec.common.module.security.service.DomainService;
import com.solretec.common.module.security.service.EconomyMgrService;
import com.solretec.common.module.security.service.StaffService;
import com.solretec.common.util.collections.MapUtil;
import com.solretec.common.util.lang.DateUtil;
import com.solretec.common.util.lang.StringUtil;
import com.solretec.common.web.Message;
import com.solretec.common.web.WebUtil;
import com.solretec.common.web.controller.BaseController;
import com.solretec.common.web.spring.resolver.annotation.CurrentUser;
import com.solretec.module.systemMgr.web.controller.admin.util.BuildTree;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 系统管理——部门管理模块
 *
 */
@Controller("safeMgr.DeptMgrController")
@RequestMapping("/safeMgr/deptMgr")
public class DeptMgrController extends BaseController {
    @Resource(name = "staffServiceImpl")
    private StaffService staffService;
    @Resource
    private DeptService deptService;
    @Resource
    private DomainService domainService;
    @Resource(name = "economyMgrServiceImpl")
    private EconomyMgrService economyMgrService;

    /**
     * 部门列表页面
     */
    @RequestMapping("/index")
    public String index(@CurrentUser Long userId, Model model, @RequestParam Map<String, Object> param) {
        // Every request parameter is copied into the model first, so a parameter removed later has
        // to be removed from the model as well as from param.
        model.addAllAttributes(param);
        // Any non-empty level parameter picks the index2 view, and the limit check below is
        // skipped.
        if (StringUtil.checkObj(MapUtil.getString(param, "level"))) {
            return "/safeMgr/dept/index2";
        } else {
            /** 验证当前用户是不是总公司 */
            Integer limit = MapUtil.getInteger(param, "limit");// 1限制是二级部门
            // limit=1 restricts the page to second-level departments. For a user whose own
            // department has no parent, the flag is dropped from both param and model, so the page
            // renders unrestricted.
            if (limit != null && limit == 1) {
                Staff staff = staffService.find(userId);
                // 看当前用户的所属部门是几级部门
                Dept dept = deptService.find(staff.getDept().getId());
                if (dept.getParent() == null) {
                    param.remove("limit");
                    model.asMap().remove("limit");
                }
            }
            return "/safeMgr/dept/index";
        }
    }

    /**
     * 部门编辑页面
     */
    @RequestMapping(value = "/addEdit", method = RequestMethod.GET)
    public String addEdit(Model model, @RequestParam Map<String, Object> param) {
        Long id = MapUtil.getLong(param, "id");
        // With an id this is an edit: the entity is loaded, and pId is set only if it has a
        // parent. Without an id it is a create, and the pId request parameter (possibly null)
        // names the intended parent.
        if (StringUtil.checkObj(id)) {
            Dept dept = deptService.find(id);
            model.addAttribute("entity", dept);
            if (dept.getParent() != null) {
                model.addAttribute("pId", dept.getParent().getId());
            }
        } else {
            Long pId = MapUtil.getLong(param, "pId");
            model.addAttribute("pId", pId);
        }

        return "/safeMgr/dept/addEdit";
    }


    /**
     * 部门列表
     */
    @RequestMapping("/list")
    public
    @ResponseBody
    Message list(@RequestParam Map<String, Object> param) {

        Long staffId = MapUtil.getLong(param, "staffId");
        Integer level = MapUtil.getInteger(param, "level", 1);
        String path = WebUtil.getRequest().getContextPath();

        // With a staffId the whole tree comes from deptService.getDeptTree for that staff member
        // and level (level defaults to 1). It is wrapped with the icons only, without the
        // synthetic root built in the other branch.
        if (staffId != null) {
            Map dept = deptService.getDeptTree(staffId, level, path);

            Map map = new HashMap();
            map.put("iconOpen", path + "/resources/ztree/zTreeStyle/img/diy/1_open.png");
            map.put("iconClose", path + "/resources/ztree/zTreeStyle/img/diy/1_close.png");
            map.put("rows", dept);

            return Message.success("").addResult(map);
        } else {
            String name = MapUtil.getString(param, "name");

            List<Filter> filters = new ArrayList<Filter>();
            if (StringUtils.isNotBlank(name)) {
                filters.add(new Filter("name", Filter.Operator.like, name));
            }
            // Soft-deleted departments are always left out; the name filter is a like match
            // applied only when name is non-blank.
            filters.add(Filter.eq("isDel", 0));

            List<Order> orders = new ArrayList<Order>();
            orders.add(Order.asc("seq"));

            List<Dept> content = deptService.findList(null, filters, orders);

            List<Map> maps = new ArrayList<Map>();
            for (Dept dept : content) {
                // Top-level departments get pId -1, which matches the id "-1" of the synthetic
                // root map built below.
                Long pId = dept.getParent() == null ? -1 : dept.getParent().getId();
                Map<String, Object> temp = new HashMap<String, Object>();
                temp.put("id", dept.getId());
                temp.put("name", dept.getName());
                temp.put("remark", dept.getRemark());
                temp.put("code", dept.getCode());
                temp.put("typeName", dept.getTypeName());
                temp.put("path", dept.getPath());
                temp.put("levelName", dept.getLevelName());
                temp.put("pId", pId);
                temp.put("iconOpen", path + "/resources/ztree/zTreeStyle/img/diy/1_open.png");
                temp.put("iconClose", path + "/resources/ztree/zTreeStyle/img/diy/1_close.png");
                maps.add(temp);
            }

            // createTree is given the flat list with the key for the parent link (pId) and the key
            // for the node id (id), plus id and name as the further keys it uses.
            List<Map<String, Object>> ls = BuildTree.createTree(maps, "pId", "id", "id", "name");

            Map<String, Object> result = new HashMap<String, Object>();
            // The top-level nodes go into a HashSet, which does not keep the seq order of the
            // query.
            Set<Map<String, Object>> set = new HashSet<Map<String, Object>>();
            // Synthetic root named 部门树 with id "-1", a String here, unlike the Long ids of real
            // departments.
            Map<String, Object> map = new HashMap<>();
            set.addAll(ls);
            map.put("name", "部门树");
            map.put("id", "-1");
            map.put("children", set);
            map.put("iconOpen", path + "/resources/ztree/zTreeStyle/img/diy/1_open.png");
            map.put("iconClose", path + "/resources/ztree/zTreeStyle/img/diy/1_close.png");
            result.put("rows", map);
            return Message.success("").addResult(result);
        }
    }


    /**
     * 部门列表
     */
    @RequestMapping("/list2")
    public
    @ResponseBody
    Message list2(@CurrentUser Long userId, @RequestParam Map<String, Object> param) {
        String path = WebUtil.getRequest().getContextPath();
        String name = MapUtil.getString(param, "name");

        List<Filter> filters = new ArrayList<Filter>();
        if (StringUtils.isNotBlank(name)) {
            filters.add(Filter.like("name", name));
        }
        filters.add(Filter.eq("isDel", 0));

        // 拿到当前登录人
        Staff staff = staffService.find(userId);
        // The tree is limited to the current user's department branch, chosen from that
        // department's path. For example, "/1/17/48" splits into ["", "1", "17", "48"], so the
        // branch id is paths[2] = 17. A path like "/1" splits into two parts, so the user's own
        // department id is used instead.
        Dept deptTemp = deptService.find(staff.getDept().getId());
        String[] paths = deptTemp.getPath().split("/");// 拆分path路径/1/17/48
        String deptId = "";
        if (paths.length >= 3) {
            deptId = paths[2];
        } else if (paths.length == 2) {
            deptId = deptTemp.getId() + "";
        }

        // The path filter is a like match on "/<branchId>/", so it picks the departments whose
        // path contains that segment.
        filters.add(Filter.like("path", "/" + deptId + "/"));

        List<Order> orders = new ArrayList<Order>();
        orders.add(Order.asc("seq"));

        List<Dept> content = deptService.findList(null, filters, orders);

        List<Map> maps = new ArrayList<Map>();
        for (Dept dept : content) {
            Long pId = dept.getParent() == null ? -1 : dept.getParent().getId();
            Map<String, Object> temp = new HashMap<String, Object>();
            temp.put("id", dept.getId());
            temp.put("name", dept.getName());
            temp.put("remark", dept.getRemark());
            temp.put("code", dept.getCode());
            temp.put("typeName", dept.getTypeName());
            temp.put("path", dept.getPath());
            temp.put("levelName", dept.getLevelName());
            temp.put("pId", pId);
            temp.put("iconOpen", path + "/resources/ztree/zTreeStyle/img/diy/1_open.png");
            temp.put("iconClose", path + "/resources/ztree/zTreeStyle/img/diy/1_close.png");
            maps.add(temp);
        }

        // Built the same way as in list, except that the root node is the user's own department
        // rather than a synthetic "-1" root.
        List<Map<String, Object>> ls = BuildTree.createTree(maps, "pId", "id", "id", "name");

        Map<String, Object> result = new HashMap<String, Object>();
        Set<Map<String, Object>> set = new HashSet<Map<String, Object>>();
        Map<String, Object> map = new HashMap<>();
        set.addAll(ls);
        map.put("name", deptTemp.getName());
        map.put("id", deptTemp.getId());
        map.put("children", set);
        map.put("iconOpen", path + "/resources/ztree/zTreeStyle/img/diy/1_open.png");
        map.put("iconClose", path + "/resources/ztree/zTreeStyle/img/diy/1_close.png");
        result.put("rows", map);
        return Message.success("").addResult(result);

    }


    /**
     * 部门添加或修改
     */
    @RequestMapping("/save")
    @ResponseBody
    public Message save(@RequestParam Map<String, Object> param) {

        // A missing id leaves the new Dept with a null id, and saveOrUpdate receives that entity.
        Long id = MapUtil.getLong(param, "id");
        Integer type = MapUtil.getInteger(param, "type", 1);
        Integer level = MapUtil.getInteger(param, "level", 1);// 部门级别；1：一级部门、2：二级部门、n：n级部门
        Long domainId = MapUtil.getLong(param, "domainId");
        Long pId = MapUtil.getLong(param, "pId");
        String code = MapUtil.getString(param, "code");
        // A blank code is replaced by the current time down to milliseconds in yyyyMMddHHmmssSSS
        // form, a 17-digit string.
        if (!StringUtil.checkObj(code)) {
            code = DateUtil.format(new java.util.Date(), "yyyyMMddHHmmssSSS");
        }

        String parentName = MapUtil.getString(param, "parentName", "NH");// 上级单位
        String name = MapUtil.getString(param, "name");
        String shortName = MapUtil.getString(param, "shortName", "NH");// 上级单位简称
        Integer seq = MapUtil.getInteger(param, "seq", 1);

        Dept dept = new Dept();
        Domain domain = null;
        dept.setIsDel(false);
        // Without a domainId the department goes into domain 1. If no such domain exists, it is
        // created here with fixed values (name 系统单位, code "1", type 0, seq 1) before the
        // department is saved.
        if (!StringUtil.checkObj(domainId)) {
            domain = domainService.find(1l);
            if (domain == null) {
                domain = new Domain();
                domain.setId(1l);
                domain.setName("系统单位");
                domain.setCode("1");
                domain.setIsDel(false);
                domain.setType(0);
                domain.setSeq(1);
                domainService.saveOrUpdate(domain);
            }
        } else {
            domain = domainService.find(domainId);
        }
        // Every field is taken from the request or its default, so an update overwrites all of
        // these columns, including a code regenerated when none is sent.
        dept.setId(id);
        dept.setDomain(domain);
        dept.setName(name);
        dept.setLevel(level);
        dept.setType(type);
        dept.setCode(code);
        dept.setDisName(parentName + "");
        dept.setShortName(shortName);
        dept.setSeq(seq);
        dept.setIsDel(false);
        // Both null and -1 mean no parent, since -1 is the pId the tree gives top-level nodes.
        // When a parent is given, the department takes the parent's shortName in place of the
        // requested one.
        if (pId != null && pId != -1) {
            Dept father = deptService.find(pId);
            dept.setParent(father);
        dept.setShortName(father.getShortName());
        }
        deptService.saveOrUpdate(dept);
        return SUCCESS_MSG;
    }

    /**
     * 删除部门信息
     */
    @RequestMapping(value = "/delete", method = RequestMethod.POST)
    @ResponseBody
    public Message del(@RequestParam Map<String, Object> param) {
        Long id = MapUtil.getLong(param, "id");
        Message msg = new Message();
        try {
            //判断用户表中是否引用该部门，未引用时逻辑删除，否则不允许删除
            Dept dept = deptService.find(id);
            List<Filter> filters = new ArrayList<>();
            filters.add(Filter.eq("dept.id", dept.getId()));
            List<Staff> staffs = staffService.findList(null, filters, null);
            // Only an unreferenced department is removed, and only logically: isDel is set to
            // true, so the list queries that filter isDel=0 stop showing it.
            if (staffs.size() == 0) {
                dept.setIsDel(true);
                deptService.update(dept);
                msg.setResult(1);
                msg.setContent("操作成功！");
            } else {
                msg.setResult(0);
                msg.setContent("本条记录已被其他信息引用，不能删除！");
            }

        }  catch (DataIntegrityViolationException e) {
            msg.setResult(0);
            msg.setContent("本条记录已被其他信息引用，不能删除！");
        } catch (Exception e) {
            msg.setResult(0);
            msg.setContent("操作失败！");
        }
        return msg;
    }

    @RequestMapping("/treeList")
    @ResponseBody
    public List<Map> treeList(Long id) {
        String path = WebUtil.getRequest().getContextPath();
        // Tree building is handed to EconomyMgrService, which receives the context path so it can
        // build resource URLs.
        return economyMgrService.getTreeList(id, path);
    }

    @RequestMapping("/asyncTreeList")
    @ResponseBody
    public List<Map> asyncTreeList(@CurrentUser Long userId, @RequestParam Map<String, Object> param) {
        String path = WebUtil.getRequest().getContextPath();
        // All request parameters and the current user id are passed through for lazily loaded tree
        // levels.
        return economyMgrService.getAsyncTreeList(param, path, userId);
    }

    /**
     * 根据部门Id查询部门名称
     */
    @RequestMapping(value = "/getDeptNames", method = RequestMethod.POST)
    @ResponseBody
    public Message getDeptNames(String deptIds) {
        List<Filter> filters = new ArrayList<>();
        // deptIds is a comma-separated list, e.g. "3,7" becomes ["3", "7"] for an in filter on id.
        // A null deptIds throws before any query is made.
        filters.add(Filter.in("id", deptIds.split(",")));
        return Message.success("").addResult(deptService.findList(null, filters, null));
    }
}
