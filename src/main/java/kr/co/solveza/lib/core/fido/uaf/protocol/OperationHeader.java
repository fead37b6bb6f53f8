/*
 * Carries the header that every UAF message shares: protocol version, operation, app ID, server
 * data and extensions. The constructor starts with a new Version, so upv is non-null before any
 * setter runs. fromJSON overwrites all five fields from a parsed copy. validate requires the
 * version and operation and lets appID and serverData be absent, as long as any present value
 * stays within its size limit.
 */
package kr.co.solveza.lib.core.fido.uaf.protocol;

import com.google.gson.internal.Primitives;

import kr.co.solveza.lib.core.fido.uaf.exception.InvalidException;
import kr.co.solveza.lib.core.fido.uaf.exception.UAFException;
import kr.co.solveza.lib.core.fido.uaf.util.ObjectCheck;
import kr.co.solveza.lib.core.fido.uaf.util.UAFArray;
import kr.co.solveza.lib.core.fido.uaf.util.Util;

public class OperationHeader implements UAFObject {
    public final int appIDSize = 512;
    public String appID;
    public Extension[] exts;
    public final int serverDataSize = 1536;
    public Operation op;
    public String serverData;
    public Version upv;

    public OperationHeader() {
        this.upv = new Version();
    }

    public void addExtension(Extension ext) {
        // The first extension creates a one-element array; later ones go through
        // UAFArray.addObject, whose result replaces the array.
        if (this.exts == null) {
            this.exts = new Extension[1];
            this.exts[0] = ext;
        } else {
            this.exts = (Extension[]) UAFArray.addObject(ext, this.exts);
        }
    }

    @Override
    public void fromJSON(String contents) {
        OperationHeader operationHeader = null;
        // The result of Util.gson.d is checked by a cast, since Primitives.wrap returns a
        // non-primitive class unchanged.
        operationHeader = Util.gson.d(contents,
                OperationHeader.class);
        // exts is copied from the parsed header along with the other fields.
        operationHeader = (OperationHeader) Primitives.wrap(OperationHeader.class).cast(operationHeader);
        this.upv = operationHeader.getVersion();
        this.op = operationHeader.getOp();
        this.appID = operationHeader.getAppID();
        this.serverData = operationHeader.getServerData();
        this.exts = operationHeader.getExtensions();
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

    public void setExtensions(Extension[] _exts) {
        this.exts = _exts;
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
        return Util.gson.h(this);
    }

    @Override
    public void validate() throws InvalidException, UAFException {
        ObjectCheck check;

        check = new ObjectCheck(OperationHeader.class.getName());
        // The version is checked for presence before its own validate is called, which could not
        // run on null. appID, up to 512, and serverData, up to 1536, are size-checked only when
        // present, so both are optional.
        check.setObject(this.upv);
        check.nullCheck();
        check.missingCheck();
        this.upv.validate();

        check.setObject(this.op);
        check.nullCheck();
        check.emptyCheck();

        check.setObject(this.appID);
        if (this.appID != null) {
            check.bufferMaxCheck(appIDSize);
        }

        check.setObject(this.serverData);
        if (this.serverData != null) {
            check.bufferMaxCheck(serverDataSize);
        }
    }
}
