/*
 * Declares a style subclass of BaseStyle that adds no members or behavior.
 */
package app.advice;

import text.markup2.BaseStyle;

public final
class EmptyStyle extends BaseStyle {}
