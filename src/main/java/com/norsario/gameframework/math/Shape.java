/*
 * Holds a package-private type field that takes one of two enum values, RECTANGLE or CIRCLE.
 */
package com.norsario.gameframework.math;

public class Shape {
	shapeType type;
	
	public enum shapeType {
		RECTANGLE, CIRCLE
	};
}
