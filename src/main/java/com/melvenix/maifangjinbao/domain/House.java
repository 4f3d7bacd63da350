/*
 * Holds one listing record as private fields behind plain getters and setters, with no logic
 * beyond storing values. nid is the only int field; every other field is a string, so any
 * number-like value stays as text and callers must parse it themselves. The class is Serializable
 * and every field type is too, so an instance can be serialized as a whole. toString prints all
 * fourteen fields, though not in declaration order.
 */
package com.melvenix.maifangjinbao.domain;

import java.io.Serializable;

public class House implements Serializable{

	/**
	 * Defaults to 0 until setNid is called; the string fields default to null.
	 */
	private int nid;

	private String title;
	private String field_zuigaoyongjin;
	private String field_shishou;
	private String field_quyuchengshi;
	/**
	 * A separate field from field_shishou; each has its own accessor pair and both appear in
	 * toString.
	 */
	private String field_shishouyongjin;

	private String field_quyu;
	/**
	 * type and title are the only fields without the field_ prefix.
	 */
	private String type;
	private String field_loupanjunjia;
	private String field_xianjinjiang;
	private String field_dezhi;
	private String field_fengmiantu;

	private String field_zhuangtai;

	private String field_zhuchang;
	
	
	/**
	 * Accessors follow a different order from the field declarations; each getter returns its
	 * field unchanged and each setter overwrites it, null included.
	 */
	public String getField_xianjinjiang() {
		return field_xianjinjiang;
	}
	public void setField_xianjinjiang(String field_xianjinjiang) {
		this.field_xianjinjiang = field_xianjinjiang;
	}
	
	public String getField_shishouyongjin() {
		return field_shishouyongjin;
	}
	public void setField_shishouyongjin(String field_shishouyongjin) {
		this.field_shishouyongjin = field_shishouyongjin;
	}
	public String getField_dezhi() {
		return field_dezhi;
	}
	public void setField_dezhi(String field_dezhi) {
		this.field_dezhi = field_dezhi;
	}
	public String getField_fengmiantu() {
		return field_fengmiantu;
	}
	public void setField_fengmiantu(String field_fengmiantu) {
		this.field_fengmiantu = field_fengmiantu;
	}
	public String getField_loupanjunjia() {
		return field_loupanjunjia;
	}
	public void setField_loupanjunjia(String field_loupanjunjia) {
		this.field_loupanjunjia = field_loupanjunjia;
	}
	public String getField_quyu() {
		return field_quyu;
	}
	public void setField_quyu(String field_quyu) {
		this.field_quyu = field_quyu;
	}
	public String getField_shishou() {
		return field_shishou;
	}
	public void setField_shishou(String field_shishou) {
		this.field_shishou = field_shishou;
	}
	public String getField_zhuangtai() {
		return field_zhuangtai;
	}
	public void setField_zhuangtai(String field_zhuangtai) {
		this.field_zhuangtai = field_zhuangtai;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getNid() {
		return nid;
	}
	public void setNid(int nid) {
		this.nid = nid;
	}
	public String getField_quyuchengshi() {
		return field_quyuchengshi;
	}
	public void setField_quyuchengshi(String field_quyuchengshi) {
		this.field_quyuchengshi = field_quyuchengshi;
	}
	
	public String getField_zuigaoyongjin() {
		return field_zuigaoyongjin;
	}
	public void setField_zuigaoyongjin(String field_zuigaoyongjin) {
		this.field_zuigaoyongjin = field_zuigaoyongjin;
	}
	public String getField_zhuchang() {
		return field_zhuchang;
	}
	public void setField_zhuchang(String field_zhuchang) {
		this.field_zhuchang = field_zhuchang;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	
	/**
	 * Built by string concatenation, so null fields appear as the text null rather than causing an
	 * error.
	 */
	@Override
	public String toString() {
		return "House [field_dezhi=" + field_dezhi + ", field_fengmiantu="
				+ field_fengmiantu + ", field_loupanjunjia="
				+ field_loupanjunjia + ", field_quyu=" + field_quyu
				+ ", field_shishou=" + field_shishou + ", field_zhuangtai="
				+ field_zhuangtai + ", title=" + title + ", nid=" + nid
				+ ", field_quyuchengshi=" + field_quyuchengshi
				+ ", field_zuigaoyongjin=" + field_zuigaoyongjin
				+ ", field_zhuchang=" + field_zhuchang + ", type=" + type
				+ ", field_xianjinjiang=" + field_xianjinjiang
				+ ", field_shishouyongjin=" + field_shishouyongjin + "]";
	}
	

	
	
}
