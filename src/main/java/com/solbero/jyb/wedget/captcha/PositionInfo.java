/*
 * Holds a left and top coordinate pair given to the constructor.
 */
package com.solbero.jyb.wedget.captcha;

public class PositionInfo {

	int left;
	int right;
	int top;

	public PositionInfo(int left, int top) {
		this.left = left;
		this.top = top;
	}
	
}
