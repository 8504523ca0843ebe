/*
 * Wraps a text with a kind number that picks how some methods behave: kinds 0 and 5 show the text
 * through the current bundle for the current locale, and kind 4 shows it in angle brackets. Saving
 * or the menu action logs the text, invoke copies it to the clipboard, and as a transferable it
 * offers only plain text.
 */
package app.model;


import app.config.ConfigReport;
import app.editor.AbstractFontRenderer;
import app.entity.Entity;
import app.i18n.ActiveBundle;
import app.menu2.ActionCallback;
import app.system.DataFlavor;
import app.system.Transferable;
import app.ui3.Callback;

import locale.AppLocale;

public final class TaggedValue implements Entity, ActionCallback, Callback, Transferable, Feature {

    public final int kind;
    public String text;

    @Override
    public String toString() {
        switch (this.kind) {
            case 0: {
                AppLocale locale = AppLocale.getCurrent();
                return ActiveBundle.current.format(this.text, locale);
            }
            case 4:
                return "<" + this.text + ">";
            case 5: {
                AppLocale locale_1 = AppLocale.getCurrent();
                return ActiveBundle.current.format(this.text, locale_1);
            }
            default:
                return super.toString();
        }
    }

    @Override
    public Object value() {
        switch (this.kind) {
            case 11:
                return this.text;
            default:
                return this.text;
        }
    }

    /**
     * Joins prefix and text with a hyphen: prefix "id" and text "42" give "id-42". A null text is
     * appended as "null".
     */
    public String prefixed(String prefix) {
        StringBuilder builder = new StringBuilder().append(prefix).append("-");
        builder.append(this.text);
        return builder.toString();
    }

    /**
     * Every kind logs the same text to the app logger.
     */
    @Override
    public void save() {
        switch (this.kind) {
            case 6:
                ConfigReport.getApp().getLogger().logText(this.text);
                break;
            case 9:
                ConfigReport.getApp().getLogger().logText(this.text);
                break;
            default:
                ConfigReport.getApp().getLogger().logText(this.text);
                break;
        }
    }

    /** The menu action: the same as save. */
    @Override
    public void onAction() {
        this.save();
    }

    public TaggedValue(String text, int kind) {
        this.kind = kind;
        this.text = text;
    }

    @Override
    public void invoke() {
        AbstractFontRenderer.copyToClipboard(this.text);
    }

    @Override
    public Object getTransferData(DataFlavor flavor) {
        // Returns the text only when the flavor is the text flavor by reference, and null
        // otherwise, for every kind.
        switch (this.kind) {
            case 8:
                if (flavor == DataFlavor.TEXT_FLAVOR) {
                    return this.text;
                }
                return null;
            default:
                if (flavor == DataFlavor.TEXT_FLAVOR) {
                    return this.text;
                }
                return null;
        }
    }

    @Override
    public DataFlavor getFlavor() {
        switch (this.kind) {
            case 8:
                return DataFlavor.TEXT_FLAVOR;
            default:
                return DataFlavor.TEXT_FLAVOR;
        }
    }

    @Override
    public boolean equals(Object o) {
        switch (this.kind) {
            case 0:
            case 5:
                return this == o;
            default:
                return super.equals(o);
        }
    }

    /**
     * Leaves text null until it is set.
     */
    public TaggedValue(int kind) {
        this.kind = kind;
    }
}
