/*
 * Empty ConstantBase subclass, passed as the arguments class for the move-window action.
 */
package ui.accessibility;

import support.ConstantBase;

public abstract class MoveWindowAction extends ConstantBase
{
}
