/*
 * Holds a user's profile as a serializable value object and converts it to and from the
 * persistence form UserProfilePO by copying each field one to one. Two fields change shape on the
 * way: gendar is an enum here but an int in the PO, and vipLevel maps to the PO's level. uid and
 * userId are separate fields, and both are carried across unchanged.
 */
package com.lanvalix.model.vo.user;

import app.util.ObjectUtils;

import com.lanvalix.model.po.UserProfilePO;

import java.io.Serializable;

/**
 * User profile data, convertible to and from {@link UserProfilePO}.
 * @see UserProfilePO
 */
public class UserProfileVO implements Serializable {

	private long uid;

	/**
	 * this is gendar of the user
	 */
	private Gendar gendar;

	/**
	 * this is avatar address
	 */
	private String avatar;

	/**
	 * this is display name
	 */
	private String displayName;

	/**
	 * this is user profile description
	 */
	private String description;

	/**
	 * this is user account creation timestamp
	 */
	private long createTime;

	/**
	 * this is user vip level
	 */
	private int vipLevel;

	private long birthday;

	/**
	 * this is extended of information
	 */
	protected String extend;

	private long userId;

	public UserProfileVO() {

	}

	public String getAvatar() {
		return avatar;
	}

	public long getBirthday() {
		return birthday;
	}

	public long getCreateTime() {
		return createTime;
	}

	public String getDescription() {
		return description;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getExtend() {
		return extend;
	}

	public Gendar getGendar() {
		return gendar;
	}

	/**
	 * Falls back to the value of Gendar.UNKNOWN when no gendar is set, so callers get an int
	 * without a null check; getGendar, by contrast, can return null.
	 */
	public int getGendarValue() {
		if (ObjectUtils.isNotNull(gendar)) {
			return gendar.value();
		} else {
			return Gendar.UNKNOWN.value();
		}
	}

	public long getUid() {
		return uid;
	}

	public long getUserId() {
		return userId;
	}

	public int getVipLevel() {
		return vipLevel;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setBirthday(long birthday) {
		this.birthday = birthday;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setExtend(String extend) {
		this.extend = extend;
	}

	public void setGendar(Gendar gendar) {
		this.gendar = gendar;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setVipLevel(int vipLevel) {
		this.vipLevel = vipLevel;
	}

	@Override
	public String toString() {
		return "UserProfileVO{" +
				"uid=" + uid +
				", gendar=" + gendar +
				", displayName='" + displayName + '\'' +
				", avatar='" + avatar + '\'' +
				", description='" + description + '\'' +
				", createTime=" + createTime +
				", birthday=" + birthday +
				", vipLevel=" + vipLevel +
				", extend='" + extend + '\'' +
				", userId=" + userId +
				'}';
	}

	/**
	 * Reads gendar.value() directly, so gendar must be set before this is called; the fallback in
	 * getGendarValue is not used here.
	 */
	public UserProfilePO toUserProfilePO() {
		UserProfilePO po = new UserProfilePO();
		po.setUid(uid);
		po.setGendar(gendar.value());
		po.setAvatar(avatar);
		po.setDisplayName(displayName);
		po.setDescription(description);
		po.setCreateTime(createTime);
		po.setBirthday(birthday);
		po.setLevel(vipLevel);
		po.setExtend(extend);
		po.setUserId(userId);
		return po;
	}

	/**
	 * Builds the VO from a PO: Gendar.valueOf turns the stored int back into the enum, and the
	 * PO's level becomes vipLevel.
	 */
	public UserProfileVO(UserProfilePO po) {
		uid = po.getUid();
		gendar = Gendar.valueOf(po.getGendar());
		avatar = po.getAvatar();
		displayName = po.getDisplayName();
		description = po.getDescription();
		createTime = po.getCreateTime();
		vipLevel = po.getLevel();
		birthday = po.getBirthday();
		extend = po.getExtend();
		userId = po.getUserId();
	}
}
