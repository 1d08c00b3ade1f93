/*
 * JPA entity for a department in sys_dept. Departments form a tree through the parent link and a
 * stored path string. DeptServiceImpl rebuilds path on save, and the services query by parent.id,
 * isDel and seq and find a department's descendants with a contains test on path. getLevelName
 * turns the stored level into a display label.
 */
package com.solretec.common.module.security.repository.entity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * 部门：path为自顶向下的id路径，如/1/17/48/
 */
@Entity
@Table(name = "sys_dept")
public class Dept {

    /**
     * Index level-1 picks the character for levels 1 to 10; any other level falls back to its
     * digits.
     */
    private static final String LEVEL_NUMBERS = "一二三四五六七八九十";

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    private String name;
    private String code;
    private String remark;
    /**
     * Rebuilt from the parent's path by DeptServiceImpl.saveOrUpdate, and matched with a contains
     * filter to find a department and everything below it.
     */
    private String path;
    private Integer level;
    private Integer type;
    private String typeName;
    /**
     * Sort key for sibling departments in trees and lists.
     */
    private Integer seq;
    private String disName;
    private String shortName;
    /**
     * Soft-delete flag; the tree and list queries keep only rows where it is false.
     */
    private Boolean isDel;
    /**
     * Left out of JSON output; tree nodes expose the parent only as pId.
     */
    @JsonIgnore
    @ManyToOne
    private Dept parent;
    @ManyToOne
    private Domain domain;

    /** 部门级别；1：一级部门、2：二级部门、n：n级部门 */
    public String getLevelName() {
        if (level == null) {
            return null;
        }
        // Level 3 gives charAt(2) plus the suffix. Level 12 is past the 10 characters and level 0
        // is below 1, so they give "12" and "0" plus the suffix.
        return (level >= 1 && level <= LEVEL_NUMBERS.length() ? LEVEL_NUMBERS.charAt(level - 1) + "" : level + "") + "级部门";
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public Integer getLevel() { return level; }
    public void setLevel(Integer level) { this.level = level; }
    public Integer getType() { return type; }
    public void setType(Integer type) { this.type = type; }
    public String getTypeName() { return typeName; }
    public void setTypeName(String typeName) { this.typeName = typeName; }
    public Integer getSeq() { return seq; }
    public void setSeq(Integer seq) { this.seq = seq; }
    public String getDisName() { return disName; }
    public void setDisName(String disName) { this.disName = disName; }
    public String getShortName() { return shortName; }
    public void setShortName(String shortName) { this.shortName = shortName; }
    public Boolean getIsDel() { return isDel; }
    public void setIsDel(Boolean isDel) { this.isDel = isDel; }
    public Dept getParent() { return parent; }
    public void setParent(Dept parent) { this.parent = parent; }
    public Domain getDomain() { return domain; }
    public void setDomain(Domain domain) { this.domain = domain; }
}
