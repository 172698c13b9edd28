/*
 * Holds one game role's reported data as public mutable fields with matching getters and setters.
 * Every text field starts as an empty string and isCreate starts false, so an untouched instance
 * carries no nulls. StoreApiInterface.reportQucikRoleData takes an instance of this class.
 * toString renders all fields for logging.
 */
package com.rn.sdk.fusion;

public class RNQuickRoleInfo{
	/**
	 * The fields are public, so callers may set them directly and skip the setters. The setters do
	 * no checks, so passing null replaces the empty-string default.
	 */
	public String serverID = "";
	public String serverName = "";
	public String gameRoleName = "";
	public String gameRoleID = "";
	public String gameBalance = "";
	public String vipLevel = "";
	public String gameUserLevel = "";
	public String partyName = "";
	/**
	 * Numeric-looking values such as levels, balance, power and creation time are kept as strings,
	 * with no parsing or range check here.
	 */
	public String roleCreateTime = "";
	public String partyId = "";
	public String gameRoleGender = "";
	public String gameRolePower = "";
	public String partyRoleId = "";
	public String partyRoleName = "";
	public String professionId = "";
	public String profession = "";
	/**
	 * Held as one string; no list structure is parsed or enforced here.
	 */
	public String friendList = "";
	/**
	 * This is the only non-string field. Its accessors are isCreate and setCreate, so JavaBeans
	 * tools see a property named create.
	 */
	public boolean isCreate = false;

	public String getServerID() {
		return serverID;
	}
	public void setServerID(String serverID) {
		this.serverID = serverID;
	}
	public String getServerName() {
		return serverName;
	}
	public void setServerName(String serverName) {
		this.serverName = serverName;
	}
	public String getGameRoleName() {
		return gameRoleName;
	}
	public void setGameRoleName(String gameRoleName) {
		this.gameRoleName = gameRoleName;
	}
	public String getGameRoleID() {
		return gameRoleID;
	}
	public void setGameRoleID(String gameRoleID) {
		this.gameRoleID = gameRoleID;
	}
	public String getGameBalance() {
		return gameBalance;
	}
	public void setGameBalance(String gameBalance) {
		this.gameBalance = gameBalance;
	}
	public String getVipLevel() {
		return vipLevel;
	}
	public void setVipLevel(String vipLevel) {
		this.vipLevel = vipLevel;
	}
	public String getGameUserLevel() {
		return gameUserLevel;
	}
	public void setGameUserLevel(String gameUserLevel) {
		this.gameUserLevel = gameUserLevel;
	}
	public String getPartyName() {
		return partyName;
	}
	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}
	public String getRoleCreateTime() {
		return roleCreateTime;
	}
	public void setRoleCreateTime(String roleCreateTime) {
		this.roleCreateTime = roleCreateTime;
	}
	public String getPartyId() {
		return partyId;
	}
	public void setPartyId(String partyId) {
		this.partyId = partyId;
	}
	public String getGameRoleGender() {
		return gameRoleGender;
	}
	public void setGameRoleGender(String gameRoleGender) {
		this.gameRoleGender = gameRoleGender;
	}
	public String getGameRolePower() {
		return gameRolePower;
	}
	public void setGameRolePower(String gameRolePower) {
		this.gameRolePower = gameRolePower;
	}
	public String getPartyRoleId() {
		return partyRoleId;
	}
	public void setPartyRoleId(String partyRoleId) {
		this.partyRoleId = partyRoleId;
	}
	public String getPartyRoleName() {
		return partyRoleName;
	}
	public void setPartyRoleName(String partyRoleName) {
		this.partyRoleName = partyRoleName;
	}
	public String getProfessionId() {
		return professionId;
	}
	public void setProfessionId(String professionId) {
		this.professionId = professionId;
	}
	public String getProfession() {
		return profession;
	}
	public void setProfession(String profession) {
		this.profession = profession;
	}
	public String getFriendList() {
		return friendList;
	}
	public void setFriendList(String friendList) {
		this.friendList = friendList;
	}
	public boolean isCreate() {
		return isCreate;
	}
	public void setCreate(boolean create) {
		isCreate = create;
	}
	@Override
	public String toString() {
		return "RNQuickRoleInfo{" +
				"serverID='" + serverID + '\'' +
				", serverName='" + serverName + '\'' +
				", gameRoleName='" + gameRoleName + '\'' +
				", gameRoleID='" + gameRoleID + '\'' +
				", gameBalance='" + gameBalance + '\'' +
				", vipLevel='" + vipLevel + '\'' +
				", gameUserLevel='" + gameUserLevel + '\'' +
				", partyName='" + partyName + '\'' +
				", roleCreateTime='" + roleCreateTime + '\'' +
				", partyId='" + partyId + '\'' +
				", gameRoleGender='" + gameRoleGender + '\'' +
				", gameRolePower='" + gameRolePower + '\'' +
				", partyRoleId='" + partyRoleId + '\'' +
				", partyRoleName='" + partyRoleName + '\'' +
				", professionId='" + professionId + '\'' +
				", profession='" + profession + '\'' +
				", friendList='" + friendList + '\'' +
				", isCreate=" + isCreate +
				'}';
	}
}
