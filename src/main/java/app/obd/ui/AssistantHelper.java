package app.obd.ui;

import app.obd.tasks.BoundedMap;
import com.meldarel.obd.TelegramAssistantService;

public class AssistantHelper {
    public static final AssistantHelper INSTANCE = new AssistantHelper();
    public static final AssistantHelper instance = INSTANCE;
    public static final AssistantHelper sizeTwentyTwo = INSTANCE;
    public static final AssistantHelper licenseStore = INSTANCE;
    public static final AssistantHelper faultSection = INSTANCE;
    public static final AssistantHelper engineSection = INSTANCE;
    public static final AssistantHelper tagSixteen = INSTANCE;
    public static final AssistantHelper secondary = INSTANCE;
    public static final AssistantHelper deliveryStore = INSTANCE;
    public static final AssistantHelper challengeStore = INSTANCE;
    public static final AssistantHelper licenseLog = INSTANCE;
    public static final AssistantHelper gaugeGrid = INSTANCE;
    public static final AssistantHelper chatSection = INSTANCE;
    public static final AssistantHelper licenseChecker = INSTANCE;
    public static final AssistantHelper entitlement = INSTANCE;
    public static final AssistantHelper subscriptions = INSTANCE;
    public static final AssistantHelper vehicles = INSTANCE;
    public static final AssistantHelper support = INSTANCE;
    public static final AssistantHelper telegram = INSTANCE;
    public static final AssistantHelper shared = INSTANCE;
    public static final Object tagThirteen = new Object();
    public static final Object secretsLock = new Object();
    public static volatile TelegramAssistantService assistantService;
    public static volatile String activeTripId = "";
    public static volatile BoundedMap tripCounterCache = new BoundedMap(16);
}
