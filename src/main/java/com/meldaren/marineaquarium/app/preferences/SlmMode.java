/*
 * Declares two enum constants, FullSunSLM and FullMoonSLM.
 */
package com.meldaren.marineaquarium.app.preferences;

enum SlmMode
{
	FullSunSLM, FullMoonSLM
}
