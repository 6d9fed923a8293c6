// Stand-in for com.afollestad.materialdialogs.DialogAction (material-dialogs): the dialog's action
// buttons.
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE
}
