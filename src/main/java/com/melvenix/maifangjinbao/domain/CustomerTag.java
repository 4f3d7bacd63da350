/*
 * Three public int fields, all defaulting to 0, with a toString that prints each of them;
 * instances are Serializable.
 */
package com.melvenix.maifangjinbao.domain;

import java.io.Serializable;

/**
 * 客户标签类
 *
 */
public class CustomerTag implements Serializable{
    public int id;// 标签编号
    public int sId;// 客户编号
    public int state;// 被选中状态

    @Override
    public String toString() {
        return "CustomerTag [id=" + id + ", sId=" + sId + ", state=" + state
                + "]";
    }
}
