/*
 * Immutable text shadow parameters: color, x and y offset, and blur radius. The resource
 * constructor reads four values named by appending "_color", "_radius", "_dx" and "_dy" to a base
 * name.
 */
package com.obdevan.keyboard.keyboard.config;

import com.obdevan.keyboard.util.ResourceLoader;

/**
 * 그림자 스타일 객체
 */
public class ShadowStyle {
	public final int color;
	public final float dx;
	public final float dy;
	public final float radius;

	public ShadowStyle(int color, float dx, float dy, float radius) {
		this.color = color;
		this.dx = dx;
		this.dy = dy;
		this.radius = radius;
	}

	public ShadowStyle(ResourceLoader res, String xmlName) {
		color = res.getColor(xmlName + "_color");
		radius = res.getDimension(xmlName + "_radius");
		dx = res.getDimension(xmlName + "_dx");
		dy = res.getDimension(xmlName + "_dy");

	}
}
