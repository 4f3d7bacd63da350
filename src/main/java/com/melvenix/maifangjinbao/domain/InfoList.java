/*
 * Bundles many lists used by different screens into one Serializable object, plus two paging
 * numbers. Some lists are public fields and some private, and all but OrderAndConList have getter
 * and setter pairs that read or replace the same field, so both access paths share one reference.
 * orderList, AllHouseList and clientList start null and stay null until set, as do pageNum and
 * pageNow; every other list starts empty. Getters return the stored list itself, so changes made
 * through a returned list show up here.
 */
package com.melvenix.maifangjinbao.domain;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 列表
 *
 */
public class InfoList implements Serializable {
	/**
	 * 备案时，选择城市界面的相关项
	 */
	public ArrayList<ChooseCity> cList = new ArrayList<ChooseCity>();
	/**
	 * Has no accessor pair and is separate from orderList, though both hold Transactions.
	 */
	public ArrayList<Transactions> OrderAndConList =  new ArrayList<Transactions>();
	/**
	 * Distinct from customerinfoList even though both hold Customer values; each has its own
	 * getter and setter.
	 */
	private ArrayList<Customer> CustomerinfoCustomerList = new ArrayList<Customer>();
	/**
	 * No initializer, so getOrderList returns null until setOrderList runs.
	 */
	public ArrayList<Transactions> orderList;
	/**
	 * 可选房源列表
	 */
	public ArrayList<AllHouse> AllHouseList;
	/**
	 * Also starts null; getClientList returns null until a list is set.
	 */
	public ArrayList<Client> clientList;
	public ArrayList<PushInfo> pushInfos = new ArrayList<PushInfo>();
	public ArrayList<Agency> acList = new ArrayList<Agency>();
	public ArrayList<ClientRes> crList = new ArrayList<ClientRes>();
	public ArrayList<Acreage> aList = new ArrayList<Acreage>();
	public ArrayList<DefaultPrice> dpList = new ArrayList<DefaultPrice>();
	public ArrayList<Category> cgList = new ArrayList<Category>();
	
	/**
	 * 分页所用
	 */
	private Integer pageNum;
	/**
	 * Both paging values are boxed Integers, so unboxing either before it is set throws
	 * NullPointerException.
	 */
	private Integer  pageNow;

	
	/**
	 * 规则引导
	 */
	private ArrayList<AllCity> cityList = new ArrayList<AllCity>();
	private ArrayList<AllHouse> houseList = new ArrayList<AllHouse>();
	public ArrayList<Transactions> getOrderList() {
		return orderList;
	}
	public void setOrderList(ArrayList<Transactions> orderList) {
		this.orderList = orderList;
	}
	/**
	 * Getter and setter for the public field AllHouseList, which starts null.
	 */
	public ArrayList<AllHouse> getAllHouseList() {
		return AllHouseList;
	}
	public void setAllHouseList(ArrayList<AllHouse> allHouseList) {
		this.AllHouseList = allHouseList;
	}

	/**
	 * 客户登记填写界面的相关项
	 */
	private ArrayList<AddCustName> customers = new ArrayList<AddCustName>();
	
	/**
	 * 经纪人姓名电话
	 */
	private ArrayList<Agent> agents = new ArrayList<Agent>();
	
	/**
	 * 客户列表使用
	 */
	private ArrayList<Customer> customerinfoList = new ArrayList<Customer>();
	
	/**
	 * 经纪人认证被认证分组 列表
	 */
	private ArrayList<AuthInfos> authInfos = new ArrayList<AuthInfos>();
	
	/**
	 * A list of lists of AuthInfos, kept apart from the flat authInfos list; neither is derived
	 * from the other here.
	 */
	private ArrayList<ArrayList<AuthInfos>> authInfoss = new ArrayList<ArrayList<AuthInfos>>();
	
	
	public ArrayList<Agent> getAgents() {
		return agents;
	}
	public void setAgents(ArrayList<Agent> agents) {
		this.agents = agents;
	}
	public ArrayList<ArrayList<AuthInfos>> getAuthInfoss() {
		return authInfoss;
	}
	public void setAuthInfoss(ArrayList<ArrayList<AuthInfos>> authInfoss) {
		this.authInfoss = authInfoss;
	}
	public ArrayList<AddCustName> getCustomers() {
		return customers;
	}
	public void setCustomers(ArrayList<AddCustName> customers) {
		this.customers = customers;
	}
	public ArrayList<AllHouse> getHouseList() {
		return houseList;
	}
	public void setHouseList(ArrayList<AllHouse> houseList) {
		this.houseList = houseList;
	}
	public ArrayList<AllCity> getCityList() {
		return cityList;
	}
	public void setCityList(ArrayList<AllCity> cityList) {
		this.cityList = cityList;
	}
	
	public ArrayList<Client> getClientList() {
		return clientList;
	}
	public void setClientList(ArrayList<Client> clientList) {
		this.clientList = clientList;
	}
	public ArrayList<PushInfo> getPushInfos() {
		return pushInfos;
	}
	public void setPushInfos(ArrayList<PushInfo> pushInfos) {
		this.pushInfos = pushInfos;
	}
	public ArrayList<Agency> getAcList() {
		return acList;
	}
	public void setAcList(ArrayList<Agency> acList) {
		this.acList = acList;
	}
	public ArrayList<ClientRes> getCrList() {
		return crList;
	}
	public void setCrList(ArrayList<ClientRes> crList) {
		this.crList = crList;
	}
	/**
	 * Named getaList and setaList after the field aList; getcList and setcList below follow the
	 * same pattern.
	 */
	public ArrayList<Acreage> getaList() {
		return aList;
	}
	public void setaList(ArrayList<Acreage> aList) {
		this.aList = aList;
	}
	public ArrayList<DefaultPrice> getDpList() {
		return dpList;
	}
	public void setDpList(ArrayList<DefaultPrice> dpList) {
		this.dpList = dpList;
	}
	public ArrayList<Category> getCgList() {
		return cgList;
	}
	public void setCgList(ArrayList<Category> cgList) {
		this.cgList = cgList;
	}
	public ArrayList<ChooseCity> getcList() {
		return cList;
	}
	public void setcList(ArrayList<ChooseCity> cList) {
		this.cList = cList;
	}
	public ArrayList<Customer> getCustomerinfoList() {
		return customerinfoList;
	}
	public void setCustomerinfoList(ArrayList<Customer> customerinfoList) {
		this.customerinfoList = customerinfoList;
	}
	public Integer getPageNum() {
		return pageNum;
	}
	public void setPageNum(Integer pageNum) {
		this.pageNum = pageNum;
	}
	public Integer getPageNow() {
		return pageNow;
	}
	public void setPageNow(Integer pageNow) {
		this.pageNow = pageNow;
	}
	public ArrayList<Customer> getCustomerinfoCustomerList() {
		return CustomerinfoCustomerList;
	}
	/**
	 * Assigns without this, which works because the field name starts with an upper-case C and the
	 * parameter with a lower-case c.
	 */
	public void setCustomerinfoCustomerList(ArrayList<Customer> customerinfoCustomerList) {
		CustomerinfoCustomerList = customerinfoCustomerList;
	}
	public ArrayList<AuthInfos> getAuthInfos() {
		return authInfos;
	}
	public void setAuthInfos(ArrayList<AuthInfos> authInfos) {
		this.authInfos = authInfos;
	}
	
	
}
