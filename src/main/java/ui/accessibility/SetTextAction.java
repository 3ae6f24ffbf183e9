/*
 * Empty ConstantBase subclass, passed as the arguments class for the set-text action.
 */
package ui.accessibility;

import support.ConstantBase;

public abstract class SetTextAction extends ConstantBase
{
}
