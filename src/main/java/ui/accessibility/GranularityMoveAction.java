/*
 * Empty ConstantBase subclass, passed as the arguments class for granularity movement actions.
 */
package ui.accessibility;

import support.ConstantBase;

public abstract class GranularityMoveAction extends ConstantBase
{
}
