/*
 * Declares an empty class with no fields or methods.
 */
package com.dorsaza.jiebaotong;

public class Util {
}
