package cn.m4399.operate;

import android.content.Context;

/**
 * Stand-in for the 4399 recharge SDK's configuration: build() makes it the one that
 * SingleOperateCenter.init works with. It keeps only what the stand-in uses.
 */
public class OperateCenterConfig {

    static OperateCenterConfig current;

    String gameKey;
    String gameName;

    public static class Builder {
        private final OperateCenterConfig config = new OperateCenterConfig();

        public Builder(Context context) {
        }

        public Builder setDebugEnabled(boolean enabled) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setSupportExcess(boolean supportExcess) {
            return this;
        }

        public Builder setGameKey(String gameKey) {
            config.gameKey = gameKey;
            return this;
        }

        public Builder setGameName(String gameName) {
            config.gameName = gameName;
            return this;
        }

        public OperateCenterConfig build() {
            current = config;
            return config;
        }
    }
}
