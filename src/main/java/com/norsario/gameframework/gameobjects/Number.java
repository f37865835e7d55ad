/*
 * An empty class with no fields or methods.
 */
package com.norsario.gameframework.gameobjects;

public class Number {

}
