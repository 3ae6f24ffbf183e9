/*
 * Empty ConstantBase subclass, passed as the arguments class for the scroll-to-position action.
 */
package ui.accessibility;

import support.ConstantBase;

public abstract class ScrollToPositionAction extends ConstantBase
{
}
