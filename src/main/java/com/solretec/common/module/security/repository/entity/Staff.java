/*
 * JPA entity for a staff account in sys_staff. It holds login data, contact details, status flags
 * and validity dates, plus the staff's department and roles. The roles many-to-many has no
 * mappedBy, so this side owns the link table and role membership changes go through getRoles().
 * Services filter on isDel instead of deleting rows, and they read dept for page rows and as the
 * root of the department tree.
 */
package com.solretec.common.module.security.repository.entity;

import java.util.Date;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * 员工：密码为md5十六进制
 */
@Entity
@Table(name = "sys_staff")
public class Staff {

    /**
     * The database assigns the id on insert, so a new Staff has a null id until saved;
     * saveOrUpdate uses this to choose between insert and merge.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    /**
     * StaffService.checkAccountExists is declared to test this value against the other non-deleted
     * staff.
     */
    private String account;
    private String password;
    private String name;
    private Integer gender;
    private String mobile;
    private String phone;
    private String inEmail;
    private String outEmail;
    private String fax;
    private String remark;
    private Date birth;
    private String imagePath;
    private String registerIp;
    /**
     * Soft-delete flag; findPageByDeptOrRole lists only rows where it is false.
     */
    private Boolean isDel;
    private Boolean isEnabled;
    /**
     * Copied as-is into each row of the staff page.
     */
    private Boolean isLocked;
    private Integer loginFailureCount;
    private Date availBeginDate;
    private Date availEndDate;
    /**
     * Read for every staff page row (its id and name) and used as the root in getDeptTree. The
     * page query's dept.path filter joins through it.
     */
    @ManyToOne
    private Dept dept;
    /**
     * Owning side of the staff-role link. delRoleStaff removes entries here, and the page query
     * filters through roles.id.
     */
    @ManyToMany
    private Set<Role> roles;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Integer getGender() { return gender; }
    public void setGender(Integer gender) { this.gender = gender; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getInEmail() { return inEmail; }
    public void setInEmail(String inEmail) { this.inEmail = inEmail; }
    public String getOutEmail() { return outEmail; }
    public void setOutEmail(String outEmail) { this.outEmail = outEmail; }
    public String getFax() { return fax; }
    public void setFax(String fax) { this.fax = fax; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
    public Date getBirth() { return birth; }
    public void setBirth(Date birth) { this.birth = birth; }
    public String getImagePath() { return imagePath; }
    public void setImagePath(String imagePath) { this.imagePath = imagePath; }
    public String getRegisterIp() { return registerIp; }
    public void setRegisterIp(String registerIp) { this.registerIp = registerIp; }
    public Boolean getIsDel() { return isDel; }
    public void setIsDel(Boolean isDel) { this.isDel = isDel; }
    public Boolean getIsEnabled() { return isEnabled; }
    public void setIsEnabled(Boolean isEnabled) { this.isEnabled = isEnabled; }
    public Boolean getIsLocked() { return isLocked; }
    public void setIsLocked(Boolean isLocked) { this.isLocked = isLocked; }
    public Integer getLoginFailureCount() { return loginFailureCount; }
    public void setLoginFailureCount(Integer loginFailureCount) { this.loginFailureCount = loginFailureCount; }
    public Date getAvailBeginDate() { return availBeginDate; }
    public void setAvailBeginDate(Date availBeginDate) { this.availBeginDate = availBeginDate; }
    public Date getAvailEndDate() { return availEndDate; }
    public void setAvailEndDate(Date availEndDate) { this.availEndDate = availEndDate; }
    public Dept getDept() { return dept; }
    public void setDept(Dept dept) { this.dept = dept; }
    public Set<Role> getRoles() { return roles; }
    public void setRoles(Set<Role> roles) { this.roles = roles; }
}
