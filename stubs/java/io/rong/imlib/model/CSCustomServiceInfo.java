/*
 * Stand-in for the RongCloud IM SDK (io.rong.imlib): who the user is to the customer service; kept only.
 */
package io.rong.imlib.model;

/**
 * The user's details for a customer-service chat.
 */
public class CSCustomServiceInfo {

    private String nickName;

    public static class Builder {
        private String nickName;

        public Builder nickName(String nickName) {
            this.nickName = nickName;
            return this;
        }

        public CSCustomServiceInfo build() {
            CSCustomServiceInfo info = new CSCustomServiceInfo();
            info.nickName = nickName;
            return info;
        }
    }
}
