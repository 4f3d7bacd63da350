/*
 * Serializable type with no fields, so instances carry no data.
 */
package com.melvenix.maifangjinbao.domain;

import java.io.Serializable;

public class Acreage implements Serializable {
}
