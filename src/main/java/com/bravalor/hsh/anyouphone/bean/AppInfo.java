/*
 * Declares an empty class with no fields or methods.
 */
package com.bravalor.hsh.anyouphone.bean;

public class AppInfo {

}
