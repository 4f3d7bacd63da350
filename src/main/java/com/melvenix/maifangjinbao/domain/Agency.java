/*
 * Empty Serializable type; instances can pass in intents but hold nothing.
 */
package com.melvenix.maifangjinbao.domain;

import java.io.Serializable;

public class Agency implements Serializable {
}
