/*
 * Plain record with public fields and no accessors; price is held as a string, and user_id and id
 * are the only int fields, defaulting to 0.
 */
package com.melvenix.maifangjinbao.domain;

import java.io.Serializable;

/**
 * 实体类 - 客户质料
 *
 */
public class Client implements Serializable {
    public String name;
    public String phonenumber;
    public String price;
    public String address;
    public String type;
    public String area;
    public String requirements;

    public String followup;
    public int user_id;
    public String source;
    public int id;
    /**
     * Leaves out address, followup, user_id, source and id.
     */
    @Override
    public String toString() {
        return "Client [name=" + name + ", phonenumber=" + phonenumber
                + ", price=" + price + ", type=" + type + ", area=" + area
                + ", requirements=" + requirements + "]";
    }

}
