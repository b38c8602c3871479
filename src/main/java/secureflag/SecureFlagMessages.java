/*
 * Two mutable holders carry the secure-flag value across the channel: SecureFlagRequest holds what
 * Dart asks the controller to apply, and SecureFlagState holds what the controller reports. Each
 * wraps one Boolean that stays null until it is set.
 */
package secureflag;

/**
 * The messages that pass between Dart and SecureFlagController.
 */
public final class SecureFlagMessages {
    public static final class SecureFlagState {
        private Boolean isSecure;

        public Boolean getIsSecure() {
            return isSecure;
        }

        public void setIsSecure(Boolean isSecure) {
            this.isSecure = isSecure;
        }
    }

    public static final class SecureFlagRequest {
        private Boolean shouldBeSecure;

        public Boolean getShouldBeSecure() {
            return shouldBeSecure;
        }

        public void setShouldBeSecure(Boolean shouldBeSecure) {
            this.shouldBeSecure = shouldBeSecure;
        }
    }
}
