/*
 * Declares an empty package-private class with no members.
 */
package com.meldaren.marineaquarium.view;

class Marker {

}
