/*
 * A PairPredicate that also exposes a date, a zone and a style through three getters.
 */
package app.holder;

import app.advice.PopupLayout;

import app.advice.ScrollBarPainter;

import app.advice.SpanLayout;

import app.callback5.PairPredicate;

public interface DateTimeHolder extends PairPredicate 
{
    SpanLayout getDate();

    PopupLayout getZone();

    ScrollBarPainter getStyle();
}
