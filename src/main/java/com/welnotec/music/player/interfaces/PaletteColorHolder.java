/*
 * Lets a screen report one palette color as an int.
 */
package com.welnotec.music.player.interfaces;

public interface PaletteColorHolder {

    int getPaletteColor();
}
