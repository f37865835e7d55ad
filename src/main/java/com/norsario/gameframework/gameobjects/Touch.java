package com.norsario.gameframework.gameobjects;

/**
 * One entry of a TouchBox.
 */
public class Touch {
}
