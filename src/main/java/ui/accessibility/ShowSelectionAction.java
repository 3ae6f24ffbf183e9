/*
 * Empty ConstantBase subclass, passed as the arguments class for the set-selection action.
 */
package ui.accessibility;

import support.ConstantBase;

public abstract class ShowSelectionAction extends ConstantBase
{
}
