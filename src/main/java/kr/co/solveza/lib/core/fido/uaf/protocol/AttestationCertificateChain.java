package kr.co.solveza.lib.core.fido.uaf.protocol;

import com.google.gson.Gson;
import com.google.gson.internal.Primitives;

import kr.co.solveza.lib.core.fido.uaf.util.Base64URLHelper;
import kr.co.solveza.lib.core.fido.uaf.util.Util;

/** An attestation certificate chain. */
public class AttestationCertificateChain {

    /**
     * Each entry holds one certificate as base64url text; this is the shape that toJSON writes and
     * fromJSON reads.
     */
    public String[] attCerts;

    /**
     * Constructs a new {@code AttestationCertificateChain} object with the provided attestations.
     * @param certs An array of individual attestation certificate.
     */
    public AttestationCertificateChain(byte[][] certs) {
        this.attCerts = new String[certs.length];
        for (int i = 0; i < certs.length; i++) {
            // The order of the input is kept, so the chain's order survives a round trip through
            // toBytes.
            this.attCerts[i] = Base64URLHelper.encodeToString(certs[i]);
        }
    }

    /**
     * Create an attestation certificate chain object from its JSON representation.
     */
    public AttestationCertificateChain fromJSON(String json) {
        AttestationCertificateChain attCertChain;
        Gson gson = Util.gson;
        Class cls = AttestationCertificateChain.class;
        attCertChain = (AttestationCertificateChain) Primitives.wrap(cls).cast(gson.fromJson(json, cls));
        return attCertChain;
    }

    /** Return the encoded certificates of the chain. **/
    public String[] getAttCerts() {
        return this.attCerts;
    }

    /**  Return the raw byte array of this object. */
    public byte[][] toBytes() {
        byte[][] attCerts = new byte[this.attCerts.length][];
        for (int i = 0; i < this.attCerts.length; i++) {
            // A malformed entry fails here, when the chain is read back, not when it is parsed
            // from JSON.
            attCerts[i] = Base64URLHelper.decode(this.attCerts[i]);
        }
        return attCerts;
    }

    /** Serialize the attestation certificate chain object to JSON. */
    public String toJSON() {
        return Util.gson.toJson(this);
    }

}
