/*
 * Pairs an image name with an integer texture id, and the constructor sets both public fields.
 */
package com.norsario.gameframework.gameobjects;

public class Texture {
	public String imageName;
	public int textureId;
	
	public Texture(String imageName, int textureId){
		this.imageName = imageName;
		this.textureId = textureId;
	}
}
