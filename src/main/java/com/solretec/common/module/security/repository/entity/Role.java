/*
 * JPA entity for a role in sys_role. Roles form a tree through parent and children, and each role
 * grants a set of rights. The rights many-to-many is owned here, so granting or revoking a right
 * means editing getRights() inside a write transaction, as EconomyMgrServiceImpl.delRoleRight
 * does.
 */
package com.solretec.common.module.security.repository.entity;

import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * 角色
 */
@Entity
@Table(name = "sys_role")
public class Role {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    private String name;
    private String remark;
    /**
     * Hidden from JSON, so serializing a role does not cycle back up through its parent.
     */
    @JsonIgnore
    @ManyToOne
    private Role parent;
    /**
     * Inverse side; only the parent set on each child is stored.
     */
    @OneToMany(mappedBy = "parent")
    private Set<Role> children;
    /**
     * Owning side of the role-right link table; removing an entry here deletes its link row when
     * the transaction commits.
     */
    @ManyToMany
    private Set<Right> rights;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
    public Role getParent() { return parent; }
    public void setParent(Role parent) { this.parent = parent; }
    public Set<Role> getChildren() { return children; }
    public void setChildren(Set<Role> children) { this.children = children; }
    public Set<Right> getRights() { return rights; }
    public void setRights(Set<Right> rights) { this.rights = rights; }
}
