/*
 * Reads and changes the window flag that marks the attached activity's content as secure.
 * setActivity must be called before either public method, or both throw
 * ActivityNotAttachedException. Requests arrive as message objects, and the current state is
 * returned wrapped in a message object.
 */
package secureflag;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Controls the secure flag of the host activity's window.
 */
public final class SecureFlagController {
    /**
     * Null until setActivity is called, and setting it back to null makes both public methods
     * throw again.
     */
    private Activity activity;

    public final SecureFlagMessages.SecureFlagState getSecureFlagState() throws ActivityNotAttachedException {
        if (activity == null) {
            throw new ActivityNotAttachedException();
        }

        SecureFlagMessages.SecureFlagState result = new SecureFlagMessages.SecureFlagState();
        result.setIsSecure(isSecureFlagSet());
        return result;
    }

    private boolean isSecureFlagSet() {
        Window window = activity.getWindow();
        // FLAG_SECURE is a single bit in the flags mask, so a non-zero AND means it is set
        // whatever other flags are present.
        return (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0;
    }

    public final void setActivity(Activity activity) {
        this.activity = activity;
    }

    public final void applySecureFlag(SecureFlagMessages.SecureFlagRequest message) throws ActivityNotAttachedException {
        if (activity == null) {
            throw new ActivityNotAttachedException();
        }

        Window window = activity.getWindow();

        boolean currentlySecure = isSecureFlagSet();
        Boolean shouldBeSecure = message.getShouldBeSecure();

        // Change the flag only when its state actually differs.
        if (shouldBeSecure) {
            if (!currentlySecure) {
                window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        } else {
            if (currentlySecure) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        }
    }
}
