/*
 * An empty class with no fields or methods.
 */
package com.norsario.gameframework.impl;

public class Drawing {

}
