/*
 * Lets a screen open a MaterialCab from a menu resource, and always returns it non-null.
 */
package com.welnotec.music.player.interfaces;

import androidx.annotation.NonNull;

import com.welnotec.music.player.views.MaterialCab;

public interface CabHolder {

    @NonNull
    MaterialCab openCab(final int menuRes, final MaterialCab.Callback callback);
}
