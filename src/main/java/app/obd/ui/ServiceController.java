package app.obd.ui;

public final class ServiceController extends AssistantHelper {
    public static final ServiceController MailClient = new ServiceController();
}
