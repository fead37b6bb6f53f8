/*
 * Plain data holder for an app version record: an integer update type, a version string and an
 * update message, each readable and writable as a public field or through plain accessors.
 */
package kr.co.solveza.ionepass.networks.model;

public class AppVersion {
    public int updateType;
    public String version;
    public String updateMessage;

    public String getUpdateMessage() {
        return updateMessage;
    }

    public int getUpdateType() {
        return updateType;
    }

    public String getVersion() { return version; }

    public void setUpdateMessage(String updateMessage) {
        this.updateMessage = updateMessage;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
