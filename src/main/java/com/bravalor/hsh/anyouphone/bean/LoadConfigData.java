/*
 * Wraps a result list of Result entries, each holding serverIp, telephone and welcomePic strings
 * with plain getters and setters.
 */
package com.bravalor.hsh.anyouphone.bean;

import java.util.List;

public class LoadConfigData extends BaseBean {

    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    /**
     * Result is a non-static inner class, so every instance holds a reference to an enclosing
     * LoadConfigData and cannot be created without one.
     */
    public class Result {
        private String serverIp;
        private String telephone;
        private String welcomePic;

        public String getServerIp() {
            return serverIp;
        }

        public void setServerIp(String serverIp) {
            this.serverIp = serverIp;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getWelcomePic() {
            return welcomePic;
        }

        public void setWelcomePic(String welcomePic) {
            this.welcomePic = welcomePic;
        }
    }

}
