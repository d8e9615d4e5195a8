package com.sromku.simple.fb;

/**
 * Stand-in for Simple Facebook's configuration: the local sign-in of the SimpleFacebook stand-in
 * talks to no Facebook app, so the settings are accepted and not used.
 */
public class SimpleFacebookConfiguration {

    public static class Builder {
        public Builder setAppId(String appId) {
            return this;
        }

        public Builder setNamespace(String namespace) {
            return this;
        }

        public Builder setPermissions(Permission[] permissions) {
            return this;
        }

        public Builder setAskForAllPermissionsAtOnce(boolean askForAll) {
            return this;
        }

        public SimpleFacebookConfiguration build() {
            return new SimpleFacebookConfiguration();
        }
    }
}
