/*
 * Empty ConstantBase subclass, passed as the arguments class for the set-progress action.
 */
package ui.accessibility;

import support.ConstantBase;

public abstract class SetProgressAction extends ConstantBase
{
}
