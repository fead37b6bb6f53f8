/*
 * Holds a list of key/value byte pairs and converts it to and from the DER form SEQUENCE { INTEGER
 * count, SET { SEQUENCE { OCTET STRING key, OCTET STRING value } ... } }. parse replaces the list
 * from encoded bytes and checks the stored count against the SET size. The add methods append
 * pairs, toDer writes the current count and set back out, and the index getters read one pair. The
 * methods here keep items and count in step, and every getter and toDer relies on count equalling
 * the number of entries in items.
 */
package com.normerio.hsjpki.process;

import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.INTEGER;
import com.normerio.hsjpki.pki.asn1.OctetString;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.asn1.SET;

import java.io.IOException;
import java.math.BigInteger;

public final class Asn1DataList {
    public SET items;
    public int count;
    /**
     * Count read from the INTEGER by the last parse; the add methods and reset leave it unchanged,
     * and toDer writes count rather than this.
     */
    public int declaredCount;

    public Asn1DataList() {
        this.items = new SET();
        this.count = 0;
        this.declaredCount =0;
    }

    public int getDeclaredCount() {
        return declaredCount;
    }

    public int parse(byte[] a) throws Exception {
        // Empty input returns 0 without touching the current list, the same value a successful
        // parse returns.
        if (a.length < 1) {
            return 0;
        }

        try {
            Constructed seq = (SEQUENCE) DERCoder.decodeBytes(a);
            INTEGER integer;

            int size = seq.countComponents();
            if (size != 2) {
                throw new Exception(new String() + "2개의 COMPONENT 구조가 아닙니다. COUNT=" + size);
            } else {
                //COMPONENT 0 값 읽기
                integer = (INTEGER) seq.getComponent(0);
                // The INTEGER goes through its decimal string into an int, so a value outside int
                // range throws NumberFormatException, which the ASN1Exception handler below does
                // not catch.
                declaredCount = new Integer(((BigInteger) integer.getValue()).toString());
            }
            // items and count are replaced before the count check, so a mismatch leaves the
            // decoded set in place even though parse throws; INTEGER 3 with two set members throws
            // with count already set to 2.
            this.items = (SET) seq.getComponent(1);
            this.count = this.items.countComponents();
            if (this.declaredCount == this.count) {
                return 0;
            }
            throw new Exception(new String() + "첫번째 인자인 개수와 실제 포함하는 개수가 다릅니다. COUNT(COMPONENT 0)="+declaredCount+", COUNT(Parsing)=" + this.count);
        } catch (ASN1Exception e) {
            throw new Exception("ASN.1 데이터 구조 읽기 오류(ASN1Exception): " + e.getMessage());
        }
    }

    /**
     * Valid indexes run from 0 to count - 1; a SET member that is not a SEQUENCE fails with
     * ClassCastException rather than one of the wrapped messages.
     */
    public String getValueString(int i) throws Exception {
        if (i < 0) {
            throw new Exception("index is minus value (" + i + ")");
        } else if (i >= this.count) {
            throw new Exception(new StringBuilder().append("index is over(index start with 0 base) : your request=(").append(i).append(")").append(", my count=(").append(this.count).append(")").toString());
        } else {
            Constructed con;
            try {
                con = (SEQUENCE) this.items.getComponent(i);
                if (con.countComponents() != 2) {
                    throw new Exception("TaxInvoiceData count is not 2");
                }
                // Bytes become a String in the platform default charset, as addStringItem's
                // getBytes does, so a round trip holds only when both run with the same default.
                return new String((byte[]) ((OctetString) con.getComponent(1)).getValue());
            } catch (IOException e) {
                throw new Exception(new StringBuilder().append("ASN.1 데이터 구조 읽기 오류(IOException): ").append(e.getMessage()).toString());
            } catch (ASN1Exception e2) {
                throw new Exception("ASN.1 데이터 구조 읽기 오류(ASN1Exception): " + e2.getMessage());
            }
        }
    }

    /**
     * Each pair is wrapped as a two-element SEQUENCE so the getters' two-component check passes,
     * and count rises by one to stay equal to the set size.
     */
    public void addStringItem(byte[] key, String value) {
        Constructed con = new SEQUENCE();
        OctetString key_ = new OctetString(key);
        OctetString contents_ = new OctetString(value.getBytes());
        con.addElement(key_);
        con.addElement(contents_);
        this.items.addElement(con);
        this.count++;
    }

    public void addBytesItem(byte[] key, byte[] value) {
        Constructed con = new SEQUENCE();
        OctetString key_ = new OctetString(key);
        OctetString contents_ = new OctetString(value);
        con.addElement(key_);
        con.addElement(contents_);
        this.items.addElement(con);
        this.count++;
    }

    public void reset() {
        // Starts a fresh empty set; declaredCount keeps its last parsed value.
        this.count = 0;
        this.items = null;
        this.items = new SET();
    }

    public byte[] getKey(int i) throws Exception {
        if (i < 0) {
            throw new Exception("index is minus value (" + i + ")");
        } else if (i >= this.count) {
            throw new Exception(new StringBuilder().append("index is over(index start with 0 base) : your request=(").append(i).append(")").append(", my count=(").append(this.count).append(")").toString());
        } else {
            Constructed con;
            try {
                con = (SEQUENCE) this.items.getComponent(i);
                if (con.countComponents() != 2) {
                    throw new Exception("TaxInvoiceData count is not 2");
                }
                // Component 0 holds the key and component 1 the value, as the add methods build
                // them.
                return (byte[]) ((OctetString) con.getComponent(0)).getValue();
            } catch (IOException e) {
                throw new Exception(new StringBuilder().append("ASN.1 데이터 구조 읽기 오류(IOException): ").append(e.getMessage()).toString());
            } catch (ASN1Exception e2) {
                throw new Exception("ASN.1 데이터 구조 읽기 오류(ASN1Exception): " + e2.getMessage());
            }
        }
    }

    public int getCount() {
        return this.count;
    }

    public byte[] toDer() throws Exception {
        Constructed seq = new SEQUENCE();
        // Writes count, not declaredCount; after two adds on a new list the output starts with
        // INTEGER 2.
        INTEGER integer = new INTEGER(this.count);
        seq.addElement(integer);
        // Fails when items was changed through the public field without updating count.
        if (this.items.countComponents() != this.count) {
            throw new Exception("ASN1 error. count is not matched.");
        }
        seq.addElement(this.items);
        return DERCoder.encode(seq);
    }

    /**
     * Same bounds and shape checks as getValueString, but returns the raw value bytes with no
     * charset conversion.
     */
    public byte[] getValue(int i) throws Exception {
        if (i < 0) {
            throw new Exception("index is minus value (" + i + ")");
        } else if (i >= this.count) {
            throw new Exception(new StringBuilder().append("index is over(index start with 0 base) : your request=(").append(i).append(")").append(", my count=(").append(this.count).append(")").toString());
        } else {
            Constructed con;
            try {
                con = (SEQUENCE) this.items.getComponent(i);
                if (con.countComponents() != 2) {
                    throw new Exception("TaxInvoiceData count is not 2");
                }
                return (byte[]) ((OctetString) con.getComponent(1)).getValue();
            } catch (IOException e) {
                throw new Exception(new StringBuilder().append("ASN.1 데이터 구조 읽기 오류(IOException): ").append(e.getMessage()).toString());
            } catch (ASN1Exception e2) {
                throw new Exception("ASN.1 데이터 구조 읽기 오류(ASN1Exception): " + e2.getMessage());
            }
        }
    }
}
