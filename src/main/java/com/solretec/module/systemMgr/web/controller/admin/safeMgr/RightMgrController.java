/*
 * Spring MVC controller for permission records (Right). GET handlers return view names and fill
 * the model for the add/edit form, while the save and update POST handlers pass the raw
 * request-parameter map to RightService. /treeList flattens each loaded Right into a map keyed to
 * its parent's id and nests the result under a synthetic root whose id is -1. The -1 id is a
 * shared convention: addEdit sends it as parentId for a new top-level entry, and treeList uses it
 * as the parent of entries that have none.
 */
package com.solretec.module.systemMgr.web.controller.admin.safeMgr;

import com.solretec.common.base.pojo.search.Filter;
import com.solretec.common.base.pojo.search.Order;
import com.solretec.common.base.pojo.search.Page;
import com.solretec.common.base.pojo.search.Pageable;
import com.solretec.common.module.security.repository.entity.Right;
import com.solretec.common.module.security.service.EconomyMgrService;
import com.solretec.common.module.security.service.ModuleService;
import com.solretec.common.module.security.service.RightService;
import com.solretec.common.util.bean.BeanUtil;
import com.solretec.common.util.collections.MapUtil;
import com.solretec.common.util.lang.StringUtil;
import com.solretec.common.web.Message;
import com.solretec.common.web.controller.BaseController;
import com.solretec.module.systemMgr.web.controller.admin.util.BuildTree;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import org.apache.commons.lang.RandomStringUtils;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.ui.ModelMap;
import org.springframework.util.Assert;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller("safeMgr.rightMgrController")
@RequestMapping("/safeMgr/rightMgr")
public class RightMgrController extends BaseController {
	
	@Resource(name = "moduleServiceImpl")
	private ModuleService moduleService;
	 
	@Resource(name = "rightServiceImpl")
	private RightService rightService;
	
	@Resource(name = "economyMgrServiceImpl")
	private EconomyMgrService economyMgrService;
	
	/**
	 * 显示树状网格
	 * @return
	 */
	@RequestMapping(value = "/tree", method = RequestMethod.GET)
	public String main() {
		return "/safeMgr/right/list";
	}
	
	@RequestMapping(value = {"/addEdit","/addEdit/"}, method = RequestMethod.GET)
	public String addEdit(Model model, @RequestParam Map<String, Object> param) {
		// The type parameter selects the mode. Blank means edit record id. "-1" makes id the
		// parent of a new entry. "0" creates a sibling of id, using id's parent or -1 when id is
		// top-level. Any other value sets no parentId.
		String type = MapUtil.getString(param, "type");
		Long id = MapUtil.getLong(param, "id");
		if(StringUtil.isBlank(type)){
			// In edit mode the stored app value is reused, and flag is 1, as opposed to 0 for a
			// new entry.
			Right right = rightService.find(id);
			model.addAttribute("right",right);
			model.addAttribute("app",right.getApp());
			model.addAttribute("flag",1);
		}else{
			if("-1".equals(type)){
				//根节点
				model.addAttribute("parentId",id);
			}else if("0".equals(type)){
				Right right = rightService.find(id);
				if(right.getParent() == null){
					model.addAttribute("parentId",-1);
				}else{
					model.addAttribute("parentId",right.getParent().getId());
				}
			}
			// A new entry gets a random 15-digit numeric app value. Fifteen digits always fit in a
			// long, so parseLong cannot overflow. Leading zeros are dropped, so the number may be
			// shorter.
			String randomNumeric = RandomStringUtils.randomNumeric(15);
			Long app = Long.parseLong(randomNumeric);
			model.addAttribute("app",app);
			model.addAttribute("flag",0);
		}
		return "/safeMgr/right/addEdit";
	}
	
	/**
	 * 保存或更新菜单
	 * 
	 */
	@RequestMapping(value="/save", method=RequestMethod.POST)
	public @ResponseBody
	Message save(@RequestParam Map<String, Object> param) {
		rightService.addRight(param);
		return SUCCESS_MSG;
	}
	
	/**
	 * 保存或更新菜单
	 * 
	 */
	@RequestMapping(value="/update", method=RequestMethod.POST)
	public @ResponseBody
	Message update(@RequestParam Map<String, Object> param) {
		rightService.updateRight(param);
		return SUCCESS_MSG;
	}
	
	/**
	 * 跳转到修改权限框
	 * @param parentId 权限id
	 * @param model
	 * @return
	 */
	@RequestMapping(value = {"/edit","/edit/"}, method = RequestMethod.GET)
	public String toEditView(Long parentId, ModelMap model) {
		Right right = rightService.find(parentId);
		// Turns the boolean enabled state into the string "1" or "0" for the form.
		if(right.getIsEnabled()){
			right.setEnabled("1");
		}else{
			right.setEnabled("0");
		}
		model.addAttribute("right", right);
		return "/safeMgr/right/addEdit";
	}
	
	/**
	 * 删除权限
	 * @param id 权限id
	 * @return
	 */
	@RequestMapping("/delete")
	public @ResponseBody
	Message del(Long[] id) {
		// With no id values, Assert throws IllegalArgumentException before any delete is
		// attempted.
		Assert.notNull(id);
		Message msg = new Message();
		try {
			rightService.delete(id);
			msg.setResult(1);
			msg.setContent("操作成功！");
		} catch (DataIntegrityViolationException e) {
			msg.setResult(0);
			msg.setContent("本条记录已被其他信息引用，不能删除！");
		}catch (Exception e) {
			msg.setResult(0);
			msg.setContent("操作失败！");
		}
		return msg;
	}
	
	/**
	 * 获取树
	 * @param param 传参
	 * @return
	 */
	@RequestMapping("/treeList")
	public @ResponseBody
	Page<Right> list(@RequestParam Map<String, Object> param) {
		String name = MapUtil.getString(param, "name");
		Integer isEnabled = MapUtil.getInteger(param, "isEnabled");
		// 把需要过滤的对象封装
		ArrayList<Filter> filters = new ArrayList<Filter>();
		if (StringUtil.checkObj(name)) {
			filters.add(Filter.like("name", name));
		}
		if (StringUtil.checkObj(isEnabled)) {
			filters.add(Filter.like("isEnabled", isEnabled));
		}
		// 把需要排序的对象封装
		Pageable pageable = new Pageable(1, 999);
		pageable.setFilters(filters);
		List<Order> orders = new ArrayList<Order>();
		orders.add(Order.desc("parent"));
		orders.add(Order.asc("seq"));
		pageable.setOrders(orders);
		// 获取结果集
		Page<Right> list = rightService.findPage(pageable);
		List<Map> returnList = new ArrayList<Map>();
		for (Right bean : list.getContent()) {
			Long parent = -1L;
			// The parent id is captured before the relations are cleared; -1 marks a top-level
			// right.
			if (StringUtil.checkObj(bean.getParent())) {
				parent = bean.getParent().getId();
			}
			// Parent, children and staffs are nulled so the map produced by describe holds only
			// flat properties.
			bean.setParent(null);
			bean.setChildren(null);
			bean.setStaffs(null);
			Map tempMap = BeanUtil.describe(bean);
			// The boolean isEnabled is replaced by a display string, "是" or "否".
			tempMap.remove("isEnabled");
			String enabled = "";
			if(bean.getIsEnabled()){
				enabled = "是";
			}else{
				enabled = "否";
			}
			tempMap.put("enabled", enabled);
			tempMap.put("parent", parent);
			returnList.add(tempMap);
		}
		List<Map<String, Object>> ls = BuildTree.createTree(returnList, "parent", "id", "id", "name");
		List<Right> backList = new ArrayList<Right>();
		Right rt = new Right();
		rt.setName("权限树");
		rt.setId(-1l);
		rt.setSeq(1);
		rt.setIsEnabled(true);
		rt.setRemark("父节点");
		// The top-level nodes become children of the root inside a HashSet, so the seq ordering
		// applied by the query is not kept among them.
		Set set = new HashSet();
		set.addAll(ls);
		rt.setChildren(set);
		backList.add(rt);
		// Only the page content is swapped for the single root; the page's other fields still come
		// from the query.
		list.setContent(backList);
		return list;
	}
	
	/**
	 * 通过父级ID获取权限集合
	 * 
	 * @param roleId 当前用户所在的角色Id
	 * @param id 上级权限Id
	 * @return JSON格式
	 */
	@RequestMapping("/treeList/{id}")
	public @ResponseBody Message treeList(@PathVariable Long id,Long roleId){
		// Building the subtree under id for the given role is left entirely to EconomyMgrService.
		Map<String, Object> result = economyMgrService.getRightTree(id,roleId);
		return Message.success("").addResult(result);
	}
	
}
