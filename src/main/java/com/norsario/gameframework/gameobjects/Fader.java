/*
 * Offers a static update method whose body is empty.
 */
package com.norsario.gameframework.gameobjects;

public class Fader {
	
	
	public static void update(){
	}
}
