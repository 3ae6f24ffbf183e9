/*
 * Empty ConstantBase subclass, passed as the arguments class for HTML element navigation.
 */
package ui.accessibility;

import support.ConstantBase;

public abstract class HtmlNavigationAction extends ConstantBase
{
}
