// Stand-in for com.afollestad.materialdialogs.MaterialDialog (material-dialogs): a small dialog
// built from its Builder: title, content, a plain or single-choice item list, a custom view, and
// negative and positive buttons. The public MaterialDialog(Builder) lets a Builder subclass
// override build().
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import java.util.Collection;

public class MaterialDialog extends Dialog {
    private final Builder builder;
    private final TextView positiveButton;
    private ListView listView;
    private View customView;
    private int selectedIndex;

    public MaterialDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = builder.context;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(0, dp(20), 0, 0);
        if (builder.title != null)
            root.addView(text(builder.title, 20, builder.titleColor, Typeface.DEFAULT_BOLD));
        if (builder.content != null)
            root.addView(text(builder.content, 16, builder.contentColor, Typeface.DEFAULT));
        if (builder.items != null) {
            listView = new ListView(context);
            listView.setAdapter(new ItemAdapter());
            listView.setOnItemClickListener(this::onItemClick);
            if (builder.singleChoiceCallback != null) {
                listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                selectedIndex = builder.selectedIndex;
                if (selectedIndex >= 0)
                    listView.setItemChecked(selectedIndex, true);
            }
            root.addView(listView, weighted());
        }
        if (builder.customLayout != 0)
            customView = LayoutInflater.from(context).inflate(builder.customLayout, new FrameLayout(context), false);
        else
            customView = builder.customView;
        if (customView != null)
            root.addView(customView, weighted());

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        buttons.setPadding(dp(8), dp(8), dp(8), dp(8));
        TextView negativeButton = button(builder.negativeText, builder.negativeColor);
        negativeButton.setOnClickListener(v -> dismiss());
        positiveButton = button(builder.positiveText, builder.positiveColor);
        positiveButton.setOnClickListener(v -> onPositive());
        buttons.addView(negativeButton);
        buttons.addView(positiveButton);
        root.addView(buttons);
        setContentView(root);

        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        setOnShowListener(builder.showListener);
        setOnDismissListener(builder.dismissListener);
    }

    public View getCustomView() {
        return customView;
    }

    /** The button; setting its click listener replaces the default press (callbacks, then dismiss). */
    public TextView getActionButton(DialogAction which) {
        // The which argument is ignored and the positive button is always returned, unlike
        // material-dialogs, where NEGATIVE and NEUTRAL give their own buttons.
        return positiveButton;
    }

    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CharSequence text = builder.items[position];
        if (builder.singleChoiceCallback == null) {
            dismiss();
            if (builder.listCallback != null)
                builder.listCallback.onSelection(this, view, position, text);
        } else if (!builder.alwaysCallSingleChoiceCallback) {
            selectedIndex = position;
        } else if (builder.singleChoiceCallback.onSelection(this, view, position, text)) {
            selectedIndex = position;
            // With no positive button to confirm, a tap that is accepted ends the choice.
            if (builder.positiveText == null)
                dismiss();
        } else if (selectedIndex >= 0) {
            listView.setItemChecked(selectedIndex, true);
        } else {
            listView.clearChoices();
        }
    }

    private void onPositive() {
        if (builder.singleChoiceCallback != null && !builder.alwaysCallSingleChoiceCallback) {
            int which = selectedIndex;
            View row = which >= 0 ? listView.getChildAt(which - listView.getFirstVisiblePosition()) : null;
            if (!builder.singleChoiceCallback.onSelection(this, row, which, which >= 0 ? builder.items[which] : null))
                return;
        }
        if (builder.positiveCallback != null)
            builder.positiveCallback.onClick(this, DialogAction.POSITIVE);
        dismiss();
    }

    private TextView text(CharSequence value, int sizeSp, Integer color, Typeface typeface) {
        TextView view = new TextView(getContext());
        view.setText(value);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTypeface(typeface);
        if (color != null)
            view.setTextColor(color);
        view.setPadding(dp(24), 0, dp(24), dp(16));
        return view;
    }

    private TextView button(CharSequence value, Integer color) {
        TextView view = text(value, 14, color, Typeface.DEFAULT_BOLD);
        view.setAllCaps(true);
        view.setMinWidth(dp(64));
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(12), dp(10), dp(12), dp(10));
        TypedValue background = new TypedValue();
        if (getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, background, true))
            view.setBackgroundResource(background.resourceId);
        view.setVisibility(value == null ? View.GONE : View.VISIBLE);
        return view;
    }

    private static LinearLayout.LayoutParams weighted() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
    }

    private int dp(int value) {
        return Math.round(value * getContext().getResources().getDisplayMetrics().density);
    }

    private class ItemAdapter extends ArrayAdapter<CharSequence> {
        ItemAdapter() {
            super(builder.context, builder.singleChoiceCallback != null ? android.R.layout.simple_list_item_single_choice
                    : android.R.layout.simple_list_item_1, builder.items);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            TextView row = (TextView) super.getView(position, convertView, parent);
            if (builder.contentColor != null)
                row.setTextColor(builder.contentColor);
            if (row instanceof CheckedTextView && builder.choiceWidgetColor != null)
                ((CheckedTextView) row).setCheckMarkTintList(builder.choiceWidgetColor);
            return row;
        }
    }

    public interface ListCallback {
        void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    public interface ListCallbackSingleChoice {
        /** Returns whether the row is taken as the selection. */
        boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    public interface SingleButtonCallback {
        void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which);
    }

    public static class Builder {
        final Context context;
        CharSequence title;
        CharSequence content;
        CharSequence[] items;
        CharSequence positiveText;
        CharSequence negativeText;
        Integer titleColor;
        Integer contentColor;
        Integer positiveColor;
        Integer negativeColor;
        ColorStateList choiceWidgetColor;
        ListCallback listCallback;
        ListCallbackSingleChoice singleChoiceCallback;
        boolean alwaysCallSingleChoiceCallback;
        int selectedIndex = -1;
        SingleButtonCallback positiveCallback;
        @LayoutRes int customLayout;
        View customView;
        boolean cancelable = true;
        boolean canceledOnTouchOutside = true;
        DialogInterface.OnShowListener showListener;
        DialogInterface.OnDismissListener dismissListener;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        public Builder titleColor(int color) {
            titleColor = color;
            return this;
        }

        /** Also the colour of the list items. */
        public Builder contentColor(int color) {
            contentColor = color;
            return this;
        }

        public Builder positiveColor(int color) {
            positiveColor = color;
            return this;
        }

        public Builder negativeColor(int color) {
            negativeColor = color;
            return this;
        }

        /** There is no neutral button, so nothing to colour. */
        public Builder neutralColor(int color) {
            return this;
        }

        /** The single-choice marks take this colour unless choiceWidgetColor is given. */
        public Builder widgetColor(int color) {
            if (choiceWidgetColor == null)
                choiceWidgetColor = ColorStateList.valueOf(color);
            return this;
        }

        public Builder choiceWidgetColor(ColorStateList colors) {
            choiceWidgetColor = colors;
            return this;
        }

        public Builder title(@StringRes int titleRes) {
            title = context.getText(titleRes);
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder content(@StringRes int contentRes) {
            return content(context.getText(contentRes));
        }

        public Builder items(CharSequence... items) {
            this.items = items;
            return this;
        }

        public Builder items(Collection<?> collection) {
            CharSequence[] array = new CharSequence[collection.size()];
            int i = 0;
            for (Object item : collection)
                array[i++] = item.toString();
            return items(array);
        }

        /** A tap on a row dismisses the dialog and calls the callback. */
        public Builder itemsCallback(ListCallback callback) {
            listCallback = callback;
            return this;
        }

        /** The callback runs on the positive press, or on every tap after alwaysCallSingleChoiceCallback(). */
        public Builder itemsCallbackSingleChoice(int selectedIndex, ListCallbackSingleChoice callback) {
            this.selectedIndex = selectedIndex;
            singleChoiceCallback = callback;
            return this;
        }

        public Builder alwaysCallSingleChoiceCallback() {
            alwaysCallSingleChoiceCallback = true;
            return this;
        }

        public Builder positiveText(@StringRes int textRes) {
            positiveText = context.getText(textRes);
            return this;
        }

        public Builder negativeText(@StringRes int textRes) {
            negativeText = context.getText(textRes);
            return this;
        }

        /** The callers pass wrapInScrollView false: the view is never put in a scroll view. */
        public Builder customView(@LayoutRes int layoutRes, boolean wrapInScrollView) {
            customLayout = layoutRes;
            return this;
        }

        public Builder customView(View view, boolean wrapInScrollView) {
            customView = view;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            positiveCallback = callback;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder showListener(DialogInterface.OnShowListener listener) {
            showListener = listener;
            return this;
        }

        public Builder dismissListener(DialogInterface.OnDismissListener listener) {
            dismissListener = listener;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        /** Builds through build(), so a subclass's build() applies, and shows the dialog. */
        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
