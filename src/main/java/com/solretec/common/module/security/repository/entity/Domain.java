/*
 * JPA entity for a domain in sys_domain, which Dept references through a many-to-one link. Its
 * fields are plain columns with getters and setters.
 */
package com.solretec.common.module.security.repository.entity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 单位
 */
@Entity
@Table(name = "sys_domain")
public class Domain {

    /**
     * The database assigns the id on insert, so a new Domain has a null id until saved;
     * BaseServiceImpl.saveOrUpdate relies on this to choose between insert and merge.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    private String name;
    private String code;
    private Integer type;
    private Integer seq;
    private Boolean isDel;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public Integer getType() { return type; }
    public void setType(Integer type) { this.type = type; }
    public Integer getSeq() { return seq; }
    public void setSeq(Integer seq) { this.seq = seq; }
    public Boolean getIsDel() { return isDel; }
    public void setIsDel(Boolean isDel) { this.isDel = isDel; }
}
