/*
 * Declares an empty public class that holds no fields or methods.
 */
package com.joe;

public class Test {

}
