/*
 * Holds a room link's parameters as read from JSON and offers only getters. When Gson reads it,
 * each field takes the key spelled exactly as its name, and a field stays null when its key is
 * absent.
 */
package com.online.course.util;

/**
 * A room link handed over by a web page: {"urlParam": {"host", "serial", "nickname", "server", "userrole", "userid",
 * "password"}}.
 */
class EnterRoomBean {
    private UrlParam urlParam;

    public UrlParam getUrlParam() {
        return urlParam;
    }

    /**
     * Static, so a reader such as Gson can create it without an enclosing EnterRoomBean.
     */
    static class UrlParam {
        private String host;
        private String serial;
        private String nickname;
        private String server;
        private String userrole;
        private String userid;
        private String password;

        public String getHost() {
            return host;
        }

        public String getSerial() {
            return serial;
        }

        public String getNickname() {
            return nickname;
        }

        public String getServer() {
            return server;
        }

        public String getUserrole() {
            return userrole;
        }

        public String getUserid() {
            return userid;
        }

        public String getPassword() {
            return password;
        }
    }
}
