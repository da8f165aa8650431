/*
 * Maps one category row of t_section from a server SectionInfo. Flags are primitive booleans
 * filled through Boolean.TRUE.equals, so a server null becomes false, and sectionId is a primitive
 * long. converter never sets isPoint, so new rows start unmarked until setIsPoint is called.
 */
package com.zenlanor.fz.embarrassedpic.sqlite.model;

import com.zenlanor.fz.embarrassedpic.api.infos.SectionInfo;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

/**
 * 分类表；标志位均非空，默认 false
 */
@DatabaseTable(tableName = "t_section")
public class SectionModel implements Serializable {

	private static final long serialVersionUID = 1L;

	@DatabaseField(generatedId = true)
	private Integer id;
	/**
	 * Indexed for lookups by server id. Being primitive, it reads 0 on a row not built through
	 * converter.
	 */
	@DatabaseField(columnName = "section_id", index = true)
	private long sectionId;
	@DatabaseField
	private String title;
	@DatabaseField
	private String icon;
	/**
	 * Column names keep their exact spelling and case, such as Fixed and lastUpateTime. Changing
	 * one needs a DATABASE_VERSION bump, which drops and rebuilds every table.
	 */
	@DatabaseField(columnName = "Fixed")
	private boolean fixed;
	@DatabaseField(columnName = "defaultSection")
	private boolean defaultSection;
	@DatabaseField(columnName = "enabled")
	private boolean enabled;
	@DatabaseField(columnName = "new")
	private boolean isNew;
	/**
	 * 当前选中的分类（侧栏红点），同一时间只有一行为 1
	 */
	@DatabaseField(columnName = "isPoint")
	private boolean isPoint;
	@DatabaseField(columnName = "subscripeTime")
	private Date subscripeTime;
	@DatabaseField(columnName = "lastUpateTime")
	private Date lastUpateTime;

	/**
	 * 由服务端分类信息生成；订阅状态与订阅时间取服务端值（登录用户）
	 */
	public static SectionModel converter(SectionInfo info) {
		SectionModel model = new SectionModel();
		model.sectionId = info.getID();
		model.title = info.getTitle();
		model.icon = info.getIcon();
		model.fixed = Boolean.TRUE.equals(info.getFixed());
		// getDef feeds defaultSection; for example, a server value of null leaves the section
		// non-default.
		model.defaultSection = Boolean.TRUE.equals(info.getDef());
		model.enabled = Boolean.TRUE.equals(info.getEnabled());
		model.isNew = Boolean.TRUE.equals(info.getNew());
		// Server times are copied as given, so a null stays null.
		model.subscripeTime = info.getSubscribeTime();
		model.lastUpateTime = info.getLastUpdateTime();
		return model;
	}

	public boolean getDefaultSection() {
		return defaultSection;
	}

	public boolean getEnabled() {
		return enabled;
	}

	public boolean getFixed() {
		return fixed;
	}

	public String getIcon() {
		return icon;
	}

	public Integer getId() {
		return id;
	}

	public boolean getIsPoint() {
		return isPoint;
	}

	public boolean getNew() {
		return isNew;
	}

	public long getSectionId() {
		return sectionId;
	}

	public Date getSubscripeTime() {
		return subscripeTime;
	}

	public String getTitle() {
		return title;
	}

	public void setDefaultSection(boolean defaultSection) {
		this.defaultSection = defaultSection;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setIsPoint(boolean isPoint) {
		this.isPoint = isPoint;
	}

	public void setSubscripeTime(Date subscripeTime) {
		this.subscripeTime = subscripeTime;
	}
}
