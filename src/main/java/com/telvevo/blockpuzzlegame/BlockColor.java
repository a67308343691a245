/*
 * Colors a Block can take; Block maps each to a drawable.
 */
package com.telvevo.blockpuzzlegame;

public enum BlockColor {
	Yellow, Pink, Green, Red, Lila, Orange, Purple, Turquoise, Gray, LimeGreen, DarkPink, GreenBlue, DarkRed, LightYellow, DarkBlue
}
