/*
 * Public int id and cusId plus a phone string, no accessors.
 */
package com.melvenix.maifangjinbao.domain;

import java.io.Serializable;

/**
 * 客户电话实体对象
 *
 */
public class Cusphone implements Serializable {
    public int id;
    public int cusId;
    public String phone;
}
