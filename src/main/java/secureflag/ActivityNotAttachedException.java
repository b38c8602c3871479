package secureflag;

/**
 * Thrown while no activity is attached to the plugin.
 */
public final class ActivityNotAttachedException extends Exception {
    public ActivityNotAttachedException() {
        super("No activity is attached");
    }
}
