/*
 * JPA entity for a permission in sys_right. Rights form a tree through parent, with children as
 * the inverse side. Roles reach rights through Role.rights, and EconomyMgrServiceImpl builds right
 * nodes from parent (for pId) and seq (for order). Two transient fields carry values that JPA
 * never stores.
 */
package com.solretec.common.module.security.repository.entity;

import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * 权限（RIGHT是SQL保留字，表名为sys_right）
 */
@Entity
@Table(name = "sys_right")
public class Right {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    private String name;
    private Long app;
    private Integer seq;
    private String remark;
    private Boolean isEnabled;
    /**
     * Hidden from JSON, so a serialized right shows its children but never walks back up to its
     * parent.
     */
    @JsonIgnore
    @ManyToOne
    private Right parent;
    /**
     * mappedBy makes parent the owning side, so moving a right means setting its parent; edits to
     * children alone are not written.
     */
    @OneToMany(mappedBy = "parent")
    private Set<Right> children;
    /** 表单用的启用标识："1"或"0"，不存储 */
    @Transient
    private String enabled;
    /**
     * Transient, so JPA neither loads nor saves it; only code that fills it sees any staff here.
     */
    @Transient
    private Set<Staff> staffs;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Long getApp() { return app; }
    public void setApp(Long app) { this.app = app; }
    public Integer getSeq() { return seq; }
    public void setSeq(Integer seq) { this.seq = seq; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
    public Boolean getIsEnabled() { return isEnabled; }
    public void setIsEnabled(Boolean isEnabled) { this.isEnabled = isEnabled; }
    public Right getParent() { return parent; }
    public void setParent(Right parent) { this.parent = parent; }
    public Set<Right> getChildren() { return children; }
    public void setChildren(Set<Right> children) { this.children = children; }
    public String getEnabled() { return enabled; }
    public void setEnabled(String enabled) { this.enabled = enabled; }
    public Set<Staff> getStaffs() { return staffs; }
    public void setStaffs(Set<Staff> staffs) { this.staffs = staffs; }
}
