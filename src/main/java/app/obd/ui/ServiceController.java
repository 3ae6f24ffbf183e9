package app.obd.ui;

/**
 * The name some files use for AssistantHelper (the same merged helper: assistant service, support
 * client, location, vehicle database). Its static members are AssistantHelper's; MailClient is the
 * support-mail client instance that ServiceController.fetchJson and sendSupportMessage are called on.
 */
public final class ServiceController extends AssistantHelper {
    public static final ServiceController MailClient = new ServiceController();
}
