// Stand-in for androidx.core's AccessibilityViewCommand.CommandArguments (androidx.core:core does
// not load here, see androidx/core/graphics/Insets.java): the base of the argument classes of the
// accessibility actions in ui.accessibility.
package support;

public abstract class ConstantBase {
}
