/*
 * Declares an empty class with no fields or methods.
 */
package com.velnetix.adapter;

public class RestPswdAdapter {

}
