/*
 * Common header of UAF request messages: protocol version, operation, appID, server data and
 * extensions. The constructor fills upv with a new Version, so a fresh header already has one,
 * while op, appID and serverData start null. fromJSON parses with Util.gson and copies upv, op,
 * appID and serverData, leaving exts as they were. validate requires upv, which also gets its own
 * validate, and op, while appID and serverData are optional but limited in size.
 */
package kr.co.solveza.lib.fido.uaf.protocol;

import com.google.gson.internal.Primitives;

import java.lang.reflect.Type;

import kr.co.solveza.lib.fido.uaf.exception.InvalidException;
import kr.co.solveza.lib.fido.uaf.exception.UAFException;
import kr.co.solveza.lib.fido.uaf.util.ObjectCheck;
import kr.co.solveza.lib.fido.uaf.util.UAFArray;
import kr.co.solveza.lib.fido.uaf.util.Util;

public class OperationHeader implements UAFObject {
    public String appID;
    public Extension[] exts;
    public Operation op;
    public String serverData;
    public Version upv;

    /**
     * Upper limits validate applies: appID 512, serverData 1536.
     */
    public final int appIDSize = 512;
    public final int serverDataSize = 1536;

    public OperationHeader() {
        this.upv = new Version();
    }

    /**
     * The first extension creates a one-element array; later ones go through UAFArray.addObject,
     * whose returned array replaces the field.
     */
    public void addExtension(Extension newExtension) {
        if(this.exts == null) {
            this.exts = new Extension[1];
            this.exts[0] = newExtension;
        } else {
            Extension[] tempExtensions = null;

            tempExtensions = (Extension[]) UAFArray.addObject(newExtension, this.exts);
            this.exts = tempExtensions;
        }
    }

    @Override
    public void fromJSON(String json) {
        // Extensions in the parsed JSON are not copied into this header.
        Object parsed = Util.gson.fromJson(json, (Type) OperationHeader.class);
        OperationHeader tempOH = (OperationHeader) Primitives.wrap(OperationHeader.class).cast(parsed);
        this.upv = tempOH.getVersion();
        this.op = tempOH.getOp();
        this.appID = tempOH.getAppID();
        this.serverData = tempOH.getServerData();
    }

    public String getAppID() {
        return this.appID;
    }

    public Extension[] getExtensions() {
        return this.exts;
    }

    public Operation getOp() {
        return this.op;
    }

    public String getServerData() {
        return this.serverData;
    }

    public Version getVersion() {
        return this.upv;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public void setExtensions(Extension[] exts) {
        this.exts = exts;
    }

    public void setOp(Operation op) {
        this.op = op;
    }

    public void setServerData(String serverData) {
        this.serverData = serverData;
    }

    public void setVersion(Version upv) {
        this.upv = upv;
    }

    @Override
    public String toJSON() {
        String json = null;
        json = Util.gson.toJson(this);
        return json;
    }

    @Override
    public void validate() throws InvalidException, UAFException {
        //mandatory check for Verison, Operation
        ObjectCheck objCheck = new ObjectCheck(OperationHeader.class.getName());

        objCheck.setObject(this.upv);
        objCheck.nullCheck();
        objCheck.missingCheck();
        // Runs only after the null check passes, so it never runs on a null version.
        this.upv.validate();

        objCheck.setObject(this.op);
        objCheck.nullCheck();
        objCheck.emptyCheck();

        objCheck.setObject(this.appID);
        // appID and serverData are optional: a null value skips the length check instead of
        // failing.
        if(this.appID != null)
            objCheck.bufferMaxCheck(appIDSize);

        objCheck.setObject(this.serverData);
        if(this.serverData != null)
            objCheck.bufferMaxCheck(serverDataSize);
    }
}
