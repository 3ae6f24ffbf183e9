package app.obd.ui;

/**
 * Outcome of the formula search over one raw command's samples: a matched formula (PidMatch), a
 * reply that never changes (ConstantMessage), too few answers (UnreliableMessage) or no formula
 * found (UnknownCommand).
 */
public abstract class ConstantBase {
}
