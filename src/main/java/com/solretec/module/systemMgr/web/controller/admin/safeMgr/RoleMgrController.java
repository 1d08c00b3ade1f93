/*
 * Spring MVC controller for roles: creating, editing and deleting Role entities, listing them as a
 * tree, and managing which rights and staff belong to a role. getTree flattens roles into maps
 * linked by parent id and nests them under a synthetic root with id -1, in the same way as the
 * rights tree. getRightList turns a role's flat right set into a nested list through buildTree and
 * setChildren, which share one list and null out the entries they attach. Rights are assigned in
 * two ways: editRight replaces the whole set, while addRoleRight and delRoleRight pass the
 * parameter map to services.
 */
package com.solretec.module.systemMgr.web.controller.admin.safeMgr;

import com.solretec.common.base.pojo.search.Filter;
import com.solretec.common.base.pojo.search.Page;
import com.solretec.common.base.pojo.search.Pageable;
import com.solretec.common.module.security.pojo.security.ExtPrincipal;
import com.solretec.common.module.security.repository.entity.Right;
import com.solretec.common.module.security.repository.entity.Role;
import com.solretec.common.module.security.repository.entity.Staff;
import com.solretec.common.module.security.service.EconomyMgrService;
import com.solretec.common.module.security.service.RightService;
import com.solretec.common.module.security.service.RoleService;
import com.solretec.common.module.security.service.StaffService;
import com.solretec.common.util.bean.BeanUtil;
import com.solretec.common.util.collections.MapUtil;
import com.solretec.common.util.lang.StringUtil;
import com.solretec.common.web.Message;
import com.solretec.common.web.controller.BaseController;
import com.solretec.common.web.security.shiro.SecurityUtil;
import com.solretec.common.web.spring.resolver.annotation.CurrentUser;
import com.solretec.module.systemMgr.web.controller.admin.util.BuildTree;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.util.Assert;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller("safeMgr.roleMgrController")
@RequestMapping("/safeMgr/roleMgr")
public class RoleMgrController extends BaseController {

	@Resource(name = "roleServiceImpl")
	private RoleService roleService;
	
	@Resource(name = "staffServiceImpl")
	private StaffService staffService;
	
	@Resource(name = "rightServiceImpl")
	private RightService rightService;
	
	@Resource(name = "economyMgrServiceImpl")
	private EconomyMgrService economyMgrService;
	/**
	 * 显示角色类型树状网格
	 * 
	 * @return
	 */
	@RequestMapping(value = "/tree", method = RequestMethod.GET)
	public String index() {
		return "/safeMgr/role/index";
	}

	/**
	 * 跳转添加角色类型界面
	 * 
	 */
	@RequestMapping(value = { "/add", "/add/" }, method = RequestMethod.GET)
	public String addEdit(Long parentId,ModelMap model) {
		if (parentId != null) {
			model.addAttribute("parentId", parentId);
		}
		return "/safeMgr/role/addEdit";
	}
	
	/**
	 * 保存角色信息
	 * 
	 */
	@RequestMapping(value="/save", method=RequestMethod.POST)
	public @ResponseBody
	Message save(@RequestParam Map<String, Object> param) {
		// The new role's parent is whatever roleService returns for parentId; id is not read, so
		// this always creates a new role.
		Long parent = MapUtil.getLong(param, "parentId");
		Role bean = new Role();
		bean.setParent(roleService.find(parent));
		bean.setName(MapUtil.getString(param, "name"));
		bean.setRemark(MapUtil.getString(param, "remark"));
		roleService.saveOrUpdate(bean);
		bean.setName("");
		return SUCCESS_MSG;
	}
	
	/**
	 * 保存或更新角色信息
	 * 
	 */
	@RequestMapping(value="/update", method=RequestMethod.POST)
	public @ResponseBody
	Message update(@RequestParam Map<String, Object> param) {
		Long id = MapUtil.getLong(param, "id");
		// Only name and remark change; the parent and rights of the existing role are kept.
		Role bean = roleService.find(id);
		bean.setName(MapUtil.getString(param, "name"));
		bean.setRemark(MapUtil.getString(param, "remark"));
		roleService.update(bean);
		return SUCCESS_MSG;
	}
	
	/**
	 * 跳转到修改角色框
	 * @param parentId 角色id
	 * @return
	 */
	@RequestMapping(value = { "/edit", "/edit/" }, method = RequestMethod.GET)
	public String toEditView(Long parentId,ModelMap model) {
		// Despite its name, parentId is the id of the role being edited.
		Role role = roleService.find(parentId);
		model.addAttribute("role", role);
		return "/safeMgr/role/addEdit";
	}
	
	/**
	 * 删除角色
	 * @param id 角色id
	 * @return
	 */
	@RequestMapping("/delete")
	public @ResponseBody
	Message del(Long id) {
		Assert.notNull(id);
		roleService.delete(id);
		return SUCCESS_MSG;
	}
	
	/**
	 * 获取角色树
	 * @param param 传参
	 * @return
	 */
	@RequestMapping("/treeList")
	public @ResponseBody
	Page<Role> getTree(@RequestParam Map<String, Object> param) {
		Page<Role> list = null;
		String name = MapUtil.getString(param, "name");
		// 把需要过滤的条件封装
		try {
			ArrayList<Filter> filters = new ArrayList<Filter>();
			if (StringUtil.checkObj(name)) {
				filters.add(Filter.like("name", name));
			}
			// One page of 999 rows with no ordering, so at most 999 roles appear in the tree.
			Pageable pageable = new Pageable(1, 999);
			pageable.setFilters(filters);
			list = roleService.findPage(pageable);
		} catch (Exception e) {
			// The stack trace is printed and the same exception is rethrown, so the request still
			// fails.
			e.printStackTrace();
			throw e;
		}
		List<Map> returnList = new ArrayList<Map>();
		for (Role bean : list.getContent()) {
			Long parent = -1L;
			if (StringUtil.checkObj(bean.getParent())) {
				// The parent's id is taken from a second lookup of the parent role; -1 marks a
				// root role.
				parent = roleService.find(bean.getParent().getId()).getId();
			}
			bean.setParent(null);
			bean.setChildren(null);
			// Only name, remark, id and parent reach the tree, so no other role fields are
			// serialized.
			Map tempMap = new HashMap();
			tempMap.put("name", bean.getName());
			tempMap.put("remark", bean.getRemark());
			tempMap.put("id", bean.getId());
			tempMap.put("parent", parent);
			returnList.add(tempMap);
		}
		List<Map<String, Object>> ls = BuildTree
				.createTree(returnList, "parent", "id", "id", "name");
		List<Role> backList = new ArrayList<Role>();
		Role rt = new Role();
		rt.setName("角色树");
		rt.setId(-1l);
		Set set = new HashSet();
		set.addAll(ls);
		rt.setChildren(set);
		backList.add(rt);
		list.setContent(backList);
		return list;
	}

	/**
	 * 获取角色权限
	 * 
	 * @param id
	 *            角色id
	 * @return 权限列表
	 */
	@RequestMapping("/rightList/{id}")
	public @ResponseBody
	List<Right> getRightList(@PathVariable("id") Long id) {
		Role role = roleService.find(id);
		return buildTree(role.getRights());
	}

	/**
	 * 设置权限树
	 * 
	 * @param rights
	 * @return
	 */
	private List<Right> buildTree(Set<Right> rights){
		// Three passes. First, every right is copied into a list with its children cleared.
		// Second, each remaining entry adopts its descendants, whose slots become null. Third, the
		// non-null survivors are the roots. Example: rights 1, 2 (parent 1) and 3 (parent 2) give
		// a single root 1 → 2 → 3, whatever the iteration order. A right whose parent is not in
		// the set stays a root.
		List<Right> tree = new ArrayList<Right>();
		List<Right> list = new ArrayList<Right>();
		Iterator<Right> it = rights.iterator();
		Right right;
		while(it.hasNext()){
			right = it.next();
			// Children are cleared so that only rights from this role's set can appear as
			// children.
			right.setChildren(null);
			list.add(right);
		}
		it = list.iterator();
		while(it.hasNext()){
			right = it.next();
			if(right == null){
				continue;
			}
			setChildren(right,list);
		}
		it = list.iterator();
		while(it.hasNext()){
			right = it.next();
			if(right != null){
				tree.add(right);
			}
		}
		return tree;
	}
	
	
	/**
	 * Recursively attaches to right every entry in rights whose parent id equals right's id, depth
	 * first. Each attached entry is nulled in the list, so it is never attached twice or returned
	 * as a root.
	 */
	private void setChildren(Right right, List<Right> rights){
		Long id = right.getId();
		// The size is read once. Setting entries to null never changes the size, so the indices
		// stay valid during recursion.
		int s = rights.size();
		for(int i = 0;i<s;i++){
			Right temp = rights.get(i);
			if(temp == null){
				continue;
			}
			Long pid = temp.getParent() != null?temp.getParent().getId():null;
			if(id == null || !id.equals(pid)){
				continue;
			}
			setChildren(temp,rights);
			if(right.getChildren() == null){
				right.setChildren(new HashSet<Right>());
			}
			right.getChildren().add(temp);
			// Uses set rather than remove. Set is not a structural change, so the iterators in
			// buildTree keep working and later indices do not shift.
			rights.set(i, null);
		}
	}
	
	/**
	 * 获取角色拥有的员工
	 * @param id 角色Id
	 * @param staffName 员工名称
	 * @param deptName 所属部门名称
	 * @return 结果集
	 */
	@RequestMapping("/staffList")
	public @ResponseBody
	List<Staff> getStaffList(Long id, String staffName,String deptName) {
		Role role = roleService.find(id);
		List<Filter> filters = new ArrayList<Filter>();
		// 员工名称 模糊查询
		filters.add(Filter.like("name", staffName));
		//部门名称 模糊查询
		filters.add(Filter.like("dept.name", deptName));
		// Staff are selected by the role plus two like filters on the staff name and the
		// department name.
		List<Staff> staffs = staffService.findList(role, null,filters, null);
		return staffs;
	}

	/**
	 * 获取角色及其权限树
	 * 
	 * @param roleId
	 * @param parentId
	 * @return
	 */
	@RequestMapping("/roleRightTree")
	public @ResponseBody
	List<Map<String, Object>> getRoleRightTree(Long roleId, Long parentId) {
		Right parent = null;
		// With a parentId, the tree starts below that right. Without a roleId, the tree is fetched
		// with no role.
		if (parentId != null) {
			parent = rightService.find(parentId);
		}
		if (roleId == null) {
			return rightService.findTree(null, parent, null);
		}
		Role role = roleService.find(roleId);
		return rightService.findTreeByRole(role, parent);
	}
	
	/**
	 * 修改角色权限
	 * @param id 角色Id
	 * @param rightIds 权限Id数组
	 * @return 操作结果
	 */
	@RequestMapping(value = "/editRight", method = RequestMethod.POST)
	public @ResponseBody Message editRight(Long id, Long[] rightIds) {
		Assert.notNull(id);
		Role role = roleService.find(id);
		// Replaces the role's whole right set with the rights for the given ids. When no ids are
		// sent, the set becomes null.
		if (rightIds != null) {
			role.setRights(new HashSet<Right>(rightService.findList(rightIds)));
		} else {
			role.setRights(null);
		}
		roleService.update(role);
		return SUCCESS_MSG;
	}
	
	/**
	 * 获取当前用户角色的权限
	 * 
	 * @return JSON格式
	 */
	@RequestMapping("/getRightChild")
	public @ResponseBody Message getRightChild(@CurrentUser Long userId, @RequestParam Map<String, Object> param){
		// The user comes from the Shiro principal. With no principal the handler returns null;
		// when checkObj rejects the right list it returns ERROR_MSG.
		ExtPrincipal principal = (ExtPrincipal) SecurityUtil.getPrincipal();
		if(principal == null) return null;
		List<Right> rights = roleService.getRoleRight(principal.getId());
		if(StringUtil.checkObj(rights)){
			return Message.success("").addResult(rights);
		}else{
			return ERROR_MSG;
		}
		
	}
	
	/**
	 * 给角色添加权限
	 * @param param
	 * @return JSON格式
	 */
	@RequestMapping("/addRoleRight")
	public @ResponseBody Message addRoleRight(@RequestParam Map<String, Object> param) {
		roleService.addRoleRight(param);
		return SUCCESS_MSG;
	}
	
	/**
	 * 给角色删除权限
	 * @param param
	 * @return JSON格式
	 */
	@RequestMapping("/delRoleRight")
	public @ResponseBody Message delRoleRight(@RequestParam Map<String, Object> param) {
		economyMgrService.delRoleRight(param);
		return SUCCESS_MSG;
	}
	
	@RequestMapping("/asyncTreeList")
	public @ResponseBody Message asyncTreeList(Long id){
		// Fetching the child roles under id is left to EconomyMgrService, and the maps are
		// returned as the result.
		List<Map> listMap = economyMgrService.asyncRoleTreeList(id);
		return Message.success("").addResult(listMap);
	}
}
