/*
 * Serves the staff administration pages and their JSON actions under /safeMgr/staffMgr. Page
 * methods load Staff and Dept records through the services and hand them to views as model
 * attributes, while the @ResponseBody methods return Message results. Saving, deleting and
 * unlocking all end in staffService.saveOrUpdate. Deletion only sets the isDel flag, and the
 * account uniqueness check in save counts only rows whose isDel is false. Role membership is added
 * through staffService but removed and listed through economyMgrService.
 */
package com.solretec.module.systemMgr.web.controller.admin.safeMgr;

import com.solretec.common.base.pojo.message.MessageConstants;
import com.solretec.common.base.pojo.search.Filter;
import com.solretec.common.base.pojo.search.Page;
import com.solretec.common.module.security.repository.entity.Dept;
import com.solretec.common.module.security.repository.entity.Role;
import com.solretec.common.module.security.repository.entity.Staff;
import com.solretec.common.module.security.service.DeptService;
import com.solretec.common.module.security.service.EconomyMgrService;
import com.solretec.common.module.security.service.StaffService;
import com.solretec.common.util.collections.MapUtil;
import com.solretec.common.util.lang.DateUtil;
import com.solretec.common.util.lang.StringUtil;
import com.solretec.common.web.Message;
import com.solretec.common.web.WebUtil;
import com.solretec.common.web.controller.BaseController;
import com.solretec.common.web.spring.resolver.annotation.CurrentUser;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import org.apache.commons.codec.digest.DigestUtils;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Controller - 员工管理
 */
@RequestMapping("/safeMgr/staffMgr")
@Controller("safeMgr.staffMgrController")
public class StaffMgrController extends BaseController {

	@Resource(name = "staffServiceImpl")
	private StaffService staffService;

	@Resource(name = "deptServiceImpl")
	private DeptService deptService;

	/**
	 * Used for the paged list and for removing role-staff links; every other action goes through
	 * staffService.
	 */
	@Resource(name = "economyMgrServiceImpl")
	private EconomyMgrService economyMgrService;

	/**
	 * 员工页面初始化方法
	 * 
	 * @param model
	 * @param userId
	 * @param param
	 * @return
	 */
	@RequestMapping(value = "/index")
	public String index(Model model, @CurrentUser Long userId, @RequestParam Map<String, Object> param) {
		Integer limit = MapUtil.getInteger(param, "limit"); // 页面传递的 limit 标识
		// The current user's department is looked up only when limit is exactly 1; any other
		// value, or no limit at all, leaves the params untouched.
		if (limit != null && limit == 1) {

			Staff staff = this.staffService.find(userId);
			Dept dept = this.deptService.find(staff.getDept().getId()); // 登录员工所在的部门
			if (dept.getParent() == null) {
				param.remove("limit"); // 顶级部门的员工不受 limit 限制
			}
		}
		// Every request parameter becomes a model attribute for the view, minus limit in the
		// top-level department case.
		model.addAllAttributes(param);
		return "/safeMgr/staff/index";
	}

	/**
	 * 员工详情页面初始化方法
	 * 
	 * @param model
	 * @param param
	 * @return
	 */
	@RequestMapping(value = { "/detail.html" })
	public String toDetail(Model model, @RequestParam Map<String, Object> param) {

		// The param map is not read here; the entity shown is whatever staffService.getCurrent(1L)
		// returns.
		Staff staff = this.staffService.getCurrent(1L);
		model.addAttribute("entity", staff);
		return "/safeMgr/staff/view";
	}

	/**
	 * 员工新增保存页面初始化方法
	 * 
	 * @param model
	 * @param param
	 * @return
	 */
	@RequestMapping("/addEdit")
	public String addEdit(Model model, @RequestParam Map<String, Object> param) {
		Long deptId = MapUtil.getLong(param, "deptId");
		Long id = MapUtil.getLong(param, "id");
		// With an id the form opens in edit mode and takes its department from the stored staff;
		// otherwise a deptId, if given, only preselects the department for a new staff.
		if (StringUtil.checkObj(id)) {
			Staff staff = this.staffService.find(id);
			Dept dept = this.deptService.find(staff.getDept().getId());
			model.addAttribute("deptName", dept.getName());
			model.addAttribute("deptId", dept.getId());
			model.addAttribute("entity", staff);
			Date birth = staff.getBirth();
			if (birth != null) {
				// The birth date is pre-formatted as yyyy-MM-dd, the same pattern save uses to
				// parse it back.
				model.addAttribute("birth", DateUtil.format(birth, "yyyy-MM-dd"));
			}
		} else {
			if (StringUtil.checkObj(deptId)) {
				Dept dept = this.deptService.find(deptId);
				model.addAttribute("deptId", dept.getId());
				model.addAttribute("deptName", dept.getName());
			}
		}

		return "/safeMgr/staff/addEdit";
	}

	/**
	 * 员工编辑页面
	 * 
	 * @param model
	 * @param param
	 * @return
	 */
	@RequestMapping("/toEdit")
	public String toEdit(Model model, @RequestParam Map<String, Object> param) {
		Long id = MapUtil.getLong(param, "id");
		if (StringUtil.checkObj(id)) {
			Staff staff = this.staffService.find(id);
			Long deptId = staff.getDept().getId();
			Set<Role> roles = this.staffService.getRolesByStaff(id);
			// Role ids are joined into one comma-separated string for the form.
			String roleIds = "";
			if (roles != null && roles.size() > 0) {
				Iterator<Role> ite = roles.iterator();
				while (ite.hasNext()) {
					roleIds += ite.next().getId() + ",";
				}
				// Drops the trailing comma, so roles 3 and 7 give "3,7," and then "3,7". An empty
				// or null set leaves "". The order follows the Set's iteration order.
				roleIds = roleIds.substring(0, roleIds.length() - 1);
			}
			model.addAttribute("entity", staff);
			model.addAttribute("roleIds", roleIds);
			model.addAttribute("deptId", deptId);
		}
		return "/safeMgr/staff/addEdit";
	}

	/**
	 * 员工详情接口
	 * 
	 * @param model
	 * @param param
	 * @return
	 */
	@RequestMapping(value = { "/editDetail.html", "/editDetail" })
	public String editDetail(Model model, @RequestParam Map<String, Object> param) {
		Staff staff = this.staffService.getCurrent(1L);
		model.addAttribute("entity", staff);
		return "/safeMgr/staff/editDetail";
	}

	/**
	 * 保存
	 */
	@RequestMapping(value = "/save", method = RequestMethod.POST)
	@ResponseBody
	public Message save(@RequestParam Map<String, Object> param) {

		Long id = MapUtil.getLong(param, "id");
		String account = MapUtil.getString(param, "account");
		List<Filter> filters = new ArrayList<Filter>();
		filters.add(Filter.eq("account", account));
		filters.add(Filter.eq("isDel", false));
		// When editing, the staff's own row is excluded so that keeping the same account is not a
		// clash. Soft-deleted rows never count, so an account freed by delete can be reused.
		if (id != null) {
			filters.add(Filter.ne("id", id));
		}
		List<Staff> list = staffService.findList(null, filters, null);
		if (list != null && list.size() > 0) {
			return new Message(MessageConstants.Type.error, "该账号已存在");
		}
		Staff staff = new Staff();
		staff.setId(id);
		staff.setAccount(account);
		staff.setName(MapUtil.getString(param, "name"));
		staff.setMobile(MapUtil.getString(param, "mobile"));
		staff.setPhone(MapUtil.getString(param, "phone"));
		Dept dept = new Dept();
		// Only the id is set on this Dept; it serves as a reference for the staff's department
		// link.
		dept.setId(MapUtil.getLong(param, "deptId"));
		staff.setDept(dept);
		staff.setInEmail(MapUtil.getString(param, "inEmail"));
		staff.setOutEmail(MapUtil.getString(param, "outEmail"));
		staff.setGender(MapUtil.getInteger(param, "gender"));
		staff.setFax(MapUtil.getString(param, "fax"));
		staff.setRemark(MapUtil.getString(param, "remark"));
		String birthStr = MapUtil.getString(param, "birth");
		if (StringUtil.checkObj(birthStr)) {
			try {
				staff.setBirth(DateUtil.parseDate(birthStr, new String[] { "yyyy-MM-dd" }));
			} catch (ParseException e) {
				e.printStackTrace();
				// A birth string that fails yyyy-MM-dd parsing returns ERROR_MSG before anything
				// is saved. An absent birth leaves the date null, and on edit that null clears the
				// stored date.
				return ERROR_MSG;
			}
		}


		if (staff.getId() == null) {
			// 新增

			staff.setIsDel(false);
			// registerIp is the client address of the current request as the servlet container
			// reports it.
			staff.setRegisterIp(WebUtil.getRequest().getRemoteAddr());
			staff.setIsEnabled(true);
			staff.setIsLocked(false);
			staff.setLoginFailureCount(0);
			staff.setAvailBeginDate(new Date());
			// The deprecated Date constructor counts years from 1900 and months from 0, so (200,
			// 0, 1) is 1 January 2100, local time.
			staff.setAvailEndDate(new Date(2100 - 1900, 0, 1));
			// 密码初始化为888888

			staff.setPassword(DigestUtils.md5Hex("888888"));
			staffService.saveOrUpdate(staff);
		} else {
			// 编辑
			Staff oldStaff = staffService.find(staff.getId());
			// Fields are copied onto the loaded entity, so password, lock and enabled flags,
			// validity dates, failure count and image path keep their stored values.
			oldStaff.setAccount(staff.getAccount());
			oldStaff.setName(staff.getName());
			oldStaff.setMobile(staff.getMobile());
			oldStaff.setPhone(staff.getPhone());
			oldStaff.setDept(staff.getDept());
			oldStaff.setInEmail(staff.getInEmail());
			oldStaff.setOutEmail(staff.getOutEmail());
			oldStaff.setGender(staff.getGender());
			oldStaff.setFax(staff.getFax());
			oldStaff.setBirth(staff.getBirth());
			oldStaff.setRemark(staff.getRemark());
			staffService.saveOrUpdate(oldStaff);

		}
		return Message.success("");
	}

	/**
	 * 列表
	 */
	@SuppressWarnings("rawtypes")
	@RequestMapping(value = "/list")
	@ResponseBody
	public Message list(@RequestParam Map<String, Object> param) {

		// Paging and filtering by department or role are left to the service, which reads the raw
		// request parameters.
		Page<Map> pageList = economyMgrService.findPageByDeptOrRole(param);
		return Message.success("").addResult(pageList);
	}

	/**
	 * 删除员工
	 */
	@RequestMapping(value = "/delete", method = RequestMethod.POST)
	@ResponseBody
	public Message del(Long[] ids) {
		List<Staff> list = staffService.findList(ids);
		for (Staff staff : list) {
			// Soft delete: the rows stay in storage with isDel set to true and are written back in
			// one saveOrUpdate call.
			staff.setIsDel(true);
		}
		staffService.saveOrUpdate(list);
		return SUCCESS_MSG;
	}

	/**
	 * 添加角色员工
	 */
	@RequestMapping(value = "/addRoleStaff", method = RequestMethod.POST)
	@ResponseBody
	public Message addRoleStaff(@RequestParam Map<String, Object> param) {
		// The whole parameter map is passed on; which keys are read is up to the service.
		staffService.addRoleStaff(param);
		return Message.success("");
	}

	/**
	 * 删除角色关联员工
	 */
	@RequestMapping(value = "/delRoleStaff", method = RequestMethod.POST)
	@ResponseBody
	public Message delRoleStaff(Long roleId, Long[] staffIds) {
		this.economyMgrService.delRoleStaff(roleId, staffIds);
		return Message.success("");
	}

	/**
	 * 检验账号是否唯一
	 */
	@RequestMapping(value = "/checkAccount", method = RequestMethod.POST)
	@ResponseBody
	public Message checkAccount(@RequestParam Map<String, Object> param) {
		String account = MapUtil.getString(param, "account");
		Long id = MapUtil.getLong(param, "id");
		// The stored staff for id is passed along with the account, and the service's answer is
		// returned unchanged as the message result.
		return Message.success("").addResult(staffService.checkAccountExists(account, staffService.find(id)));
	}

	/**
	 * 更新当前员工头像路径
	 */
	@RequestMapping(value = "/uploadImage", method = RequestMethod.POST)
	@ResponseBody
	public Message uploadImage(@CurrentUser Long id, String imagePath) {

		// The id comes from @CurrentUser, so only the logged-in staff's image path changes,
		// written through update rather than saveOrUpdate.
		Staff staff = staffService.find(id);
		staff.setImagePath(imagePath);
		staffService.update(staff);
		return Message.success("");
	}

	/**
	 * 获取员工姓名集合
	 */
	@RequestMapping(value = "/getStaffNames", method = RequestMethod.POST)
	@ResponseBody
	public Message getStaffNames(String staffIds) {

		List<Filter> filters = new ArrayList<Filter>();
		// staffIds is a comma-separated id string such as "3,7", and the split strings go into the
		// in filter as they are. A null staffIds throws NullPointerException here. The full Staff
		// entities are returned, not just their names.
		filters.add(Filter.in("id", staffIds.split(",")));
		return Message.success("").addResult(staffService.findList(null, filters, null));
	}

	/**
	 * 账号解锁
	 */
	@RequestMapping(value = "/unlock", method = RequestMethod.POST)
	@ResponseBody
	public Message unlock(Long[] ids) {
		List<Staff> list = staffService.findList(ids);
		for (Staff staff : list) {
			// Only isLocked changes here; the other fields, loginFailureCount included, keep their
			// stored values.
			staff.setIsLocked(false);
		}
		staffService.saveOrUpdate(list);
		return SUCCESS_MSG;
	}

}
