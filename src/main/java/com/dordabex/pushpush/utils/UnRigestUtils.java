/*
 * Declares an empty public class with no fields or methods.
 */
package com.dordabex.pushpush.utils;

public class UnRigestUtils {

}
