package unnamed;

/**
 * Preference keys and the database name. The keys that the settings screens write (lock type,
 * stealth mode, tactile feedback, new-app hint, fingerprint unlock) are also the keys of those
 * preferences in res/xml.
 */
public class PrefKeys {
    public static final String DB_NAME = "applock.db";
    public static final String LOCK_MODE = "lock_mode";
    public static final String LOCK_TYPE = "lock_type";
    public static final String PIN_CODE = "pin_code";
    public static final String PATTERN = "pattern";
    public static final String FIRST_RUN = "first_run";
    public static final String PENDING_LOCK = "pending_lock";
    public static final String LOCK_SERVICE_ENABLED = "lock_service_enabled";
    public static final String TUTORIAL_SHOWN = "tutorial_shown";
    public static final String THEME_NAME = "theme_name";
    public static final String THEME_CHANGED = "theme_changed";
    public static final String RATED = "mask_enabled";
    public static final String HINT_ENABLED = "new_app_hint";
    public static final String RECOMMENDATIONS_SHOWN = "recommendations_shown";
    public static final String LAST_PACKAGE = "last_package";
    public static final String STEALTH_MODE = "stealth_mode";
    public static final String TACTILE_FEEDBACK = "tactile_feedback";
    public static final String FINGERPRINT_ENABLED = "fingerprint_unlock";
    public static final String SKIP_NEXT_LOCK = "skip_next_lock";
}
