/*
 * Holds an X.509 extension list as raw DER value bytes keyed by OID, split into two Hashtables by
 * critical flag. loadExtensions fills the tables from a parsed Extensions SEQUENCE, and
 * addExtension fills them from extension objects. getExtension decodes stored bytes on demand
 * through a static OID-to-class registry filled at class load, falling back to UnknownExtension
 * for OIDs with no registered class. toASN1 rebuilds the SEQUENCE from both tables. The tables are
 * public fields, and every read method works straight from them.
 */
package com.normerio.hsjpki.pki.x509;

import com.normerio.hsjpki.crypto.util.ObjectSet;
import com.normerio.hsjpki.crypto.util.VectorSet;
import com.normerio.hsjpki.pki.codec.CodecException;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.BOOLEAN;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.OctetString;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.x509.exts.AuthorityInfoAccess;
import com.normerio.hsjpki.pki.x509.exts.AuthorityKeyID;
import com.normerio.hsjpki.pki.x509.exts.BasicConstraints;
import com.normerio.hsjpki.pki.x509.exts.CRLDistributionPoints;
import com.normerio.hsjpki.pki.x509.exts.CRLNumber;
import com.normerio.hsjpki.pki.x509.exts.CertificatePolicies;
import com.normerio.hsjpki.pki.x509.exts.ErrorExtension;
import com.normerio.hsjpki.pki.x509.exts.ExtendedKeyUsage;
import com.normerio.hsjpki.pki.x509.exts.IssuerAltName;
import com.normerio.hsjpki.pki.x509.exts.KeyUsage;
import com.normerio.hsjpki.pki.x509.exts.NameConstraints;
import com.normerio.hsjpki.pki.x509.exts.PolicyConstraints;
import com.normerio.hsjpki.pki.x509.exts.PolicyMappings;
import com.normerio.hsjpki.pki.x509.exts.PrivateKeyUsagePeriod;
import com.normerio.hsjpki.pki.x509.exts.ReasonCode;
import com.normerio.hsjpki.pki.x509.exts.SubjectAltName;
import com.normerio.hsjpki.pki.x509.exts.SubjectKeyID;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class X509Extensions
{
    /**
     * Each table maps an ObjectID to the DER bytes found inside that extension's OCTET STRING, not
     * to a decoded object. Which table holds an OID is that extension's critical flag.
     */
    public Hashtable criticalExtensions    = new Hashtable(20);
    public Hashtable nonCriticalExtensions = new Hashtable(20);
    
    /**
     * Shared by every instance. It maps OIDs to extension classes under the X509BasicExtension
     * category, and the static block below fills it with sixteen entries at class load;
     * registerExtension can add more later.
     */
    public static ExtensionRegister registry = new ExtensionRegister();
    
    static
    {
        registerExtension(AuthorityKeyID.authorityKeyIdOid, AuthorityKeyID.class);
        registerExtension(BasicConstraints.basicConstraintsOid, BasicConstraints.class);
        registerExtension(CertificatePolicies.certificatePoliciesOid, CertificatePolicies.class);
        registerExtension(CRLDistributionPoints.crlDistributionPointsOid, CRLDistributionPoints.class);
        registerExtension(CRLNumber.crlNumberOid, CRLNumber.class);
        registerExtension(ExtendedKeyUsage.extendedKeyUsageOid, ExtendedKeyUsage.class);
        registerExtension(IssuerAltName.issuerAltNameOid, IssuerAltName.class);
        registerExtension(KeyUsage.OID, KeyUsage.class);
        registerExtension(NameConstraints.OID, NameConstraints.class);
        registerExtension(PolicyConstraints.OID, PolicyConstraints.class);
        registerExtension(PolicyMappings.OID, PolicyMappings.class);
        registerExtension(PrivateKeyUsagePeriod.OID, PrivateKeyUsagePeriod.class);
        registerExtension(ReasonCode.OID, ReasonCode.class);
        registerExtension(SubjectAltName.OID, SubjectAltName.class);
        registerExtension(SubjectKeyID.OID, SubjectKeyID.class);
        registerExtension(AuthorityInfoAccess.authorityInfoAccessOid, AuthorityInfoAccess.class);
    }
    
    public X509Extensions() {}
    /**
     * Parses an already decoded Extensions SEQUENCE, in the shape described at loadExtensions.
     */
    public X509Extensions(ASN1 asn) throws X509ExtensionException
    {
        this();
        loadExtensions(asn);
    }
    
    public static void registerExtension(ObjectID oid, Class extClass)
    {
        registry.register(X509BasicExtension.class, oid, extClass);
    }
    
    /**
     * Asks the registry for a new instance of the class registered for oid. getExtension treats
     * any InstantiationException from here as an unsupported extension.
     */
    public static X509BasicExtension createExtension(ObjectID oid) throws InstantiationException
    {
        return (X509BasicExtension)registry.getInstance(X509BasicExtension.class, oid, false);
    }
    
    /**
     * 해당 인증서에 포함된 확장항목의 갯수를 리턴한다.
     */
    public int count()
    {
        return criticalExtensions.size() + nonCriticalExtensions.size();
    }
    
    /**
     * 인증서에 포함된 확장항목을 리턴한다.
     * 인증서에는 SDK에서 구현하고 있지 않은 확장항목이 임의로 포함되어 있을 수 있다.
     * 이 경우, 해당 확장항목에 대한 UnknownExtension 클래스의 객체를 리턴하게 된다.
     */
    public X509BasicExtension getExtension(ObjectID oid) throws X509ExtensionInitException
    {
        boolean   isCritical = false;
        // The critical table is checked first, and the table that answers decides isCritical,
        // which both the returned object and any thrown error carry.
        byte[] extensionValue = (byte[]) criticalExtensions.get(oid);
        
        if(extensionValue == null)
        {
            extensionValue = (byte[]) nonCriticalExtensions.get(oid);
            
            // 해당 확장항목은 인증서에 포함되어 있지 않다. 따라서 null 값을 리턴한다.
            if(extensionValue == null)
            {
                return null;
            }
        }
        else
        {
            isCritical = true;
        }
        
        X509BasicExtension ext = null;
        
        try
        {
            ext = createExtension(oid);
        }
        catch(InstantiationException e)
        {
            // SDK에서 해당 확장항목을 아직 구현하지 않았기 때문에, 이 확장항목을 일단 UnknownExtension으로서 처리한다.
            ext = new UnknownExtension(oid);
        }
        
        ext.setCritical(isCritical);
        
        try
        {
            // Stored bytes are parsed again on every call, so each call returns a new object, and
            // changes to it are not written back unless passed to addExtension. Both kinds of
            // decode failure become X509ExtensionInitException carrying the OID and flag.
            ext.decode(DERCoder.decodeBytes(extensionValue));
        }
        catch(ASN1Exception e)
        {
            throw new X509ExtensionInitException(oid, isCritical, e.toString());
        }
        catch(X509ExtensionException e2)
        {
            throw new X509ExtensionInitException(oid, isCritical, e2.toString());
        }
        
        return ext;
    }
    
    public void loadExtensions(ASN1 asn) throws X509ExtensionException
    {
        try
        {
            // Each component is expected to be a SEQUENCE of OID, optional BOOLEAN and OCTET
            // STRING. With three components the middle BOOLEAN gives the flag; with two, e.g.
            // {oid, value}, the flag stays false and the value comes from index 1, because it is
            // always read from the last component.
            for(int i = 0; i < asn.countComponents(); i++)
            {
                ASN1 list = asn.getComponent(i);
                ObjectID              oid = (ObjectID)list.getComponent(0);
                boolean        isCritical = false;
                int             listSize  = list.countComponents();
                
                if(listSize == 3)
                {
                    isCritical = ((Boolean)list.getComponent(1).getValue()).booleanValue();
                }
                
                // Loading adds to what the tables already hold; call clear first to replace them.
                // A repeated OID replaces the earlier value in the same table, while an OID seen
                // once critical and once not keeps both entries until normalize runs.
                byte[]      extensionAsn = (byte[])list.getComponent(listSize - 1).getValue();
                
                if(isCritical)
                {
                    criticalExtensions.put(oid, extensionAsn);
                }
                else
                {
                    nonCriticalExtensions.put(oid, extensionAsn);
                }
            }
        }
        catch(ASN1Exception e)
        {
            throw new X509ExtensionException(e.getMessage());
        }
    }
    
    public boolean addExtension(X509BasicExtension ext) throws X509ExtensionException
    {
        // The extension is DER-encoded here, so later changes to ext leave the stored bytes alone.
        // Returns true when the chosen table already held that OID and its value was replaced; an
        // entry for the same OID in the other table stays.
        byte[] content = DERCoder.encode(ext.toASN1());
        
        if(ext.isCritical())
        {
            return criticalExtensions.put(ext.getObjectID(), content) != null;
        }
        else
        {
            return nonCriticalExtensions.put(ext.getObjectID(), content) != null;
        }
    }
    
    /**
     * Takes the OID in string form and returns the stored DER bytes undecoded, checking the
     * critical table first, or null when neither table has it.
     */
    public byte[] getExtensionValue(String oid)
    {
        Object ext = criticalExtensions.get(new ObjectID(oid));
        if(ext != null)
            return (byte[])ext;
        return (byte[])nonCriticalExtensions.get(new ObjectID(oid));
    }
    
    public void clear()
    {
        criticalExtensions.clear();
        nonCriticalExtensions.clear();
    }
    
    // critical 확장항목 중 UnknownExtension이 있거나 파싱에 실패하면 true를 리턴한다.
    public boolean hasUnsupportedCriticalExtension()
    {        
        try
        {
            // Every critical extension is fully decoded, one parse each; the scan stops at the
            // first UnknownExtension or failure.
            Enumeration en = criticalExtensions.keys();
            while(en.hasMoreElements())
            {
                ObjectID oid = (ObjectID)en.nextElement();
                X509BasicExtension ext = getExtension(oid);
                if(ext instanceof UnknownExtension)
                {
                    return true;
                }
            }
        }
        catch(X509ExtensionException e)
        {
            return true;
        }
        
        return false;
        
    }
    
    /**
     * Returns a snapshot holding critical extensions first, then non-critical ones, each group in
     * Hashtable key order, which is unspecified. A failed decode still yields an ErrorExtension
     * with the message and its table's flag, so the result always has count() elements. An OID in
     * both tables is decoded from its critical bytes in both passes.
     */
    public Enumeration getExtensions()
    {
        Vector v = new Vector();
        
        Enumeration en = criticalExtensions.keys();
        while(en.hasMoreElements())
        {
            ObjectID oid = (ObjectID)en.nextElement();
            try
            {
                v.addElement(getExtension(oid));
            }
            catch(X509ExtensionInitException e)
            {
                v.addElement(new ErrorExtension(oid, true, e.getMessage()));
            }
        }
        
        en = nonCriticalExtensions.keys();
        while(en.hasMoreElements())
        {
            ObjectID oid = (ObjectID)en.nextElement();
            try
            {
                v.addElement(getExtension(oid));
            }
            catch(X509ExtensionInitException e)
            {
                v.addElement(new ErrorExtension(oid, false, e.getMessage()));
            }
        }
        
        return v.elements();
    }
    
    /**
     * Copies the keys into a new set, so later table changes don't show in the returned set.
     */
    public ObjectSet getCriticalOids()
    {
        VectorSet v = new VectorSet();
        Enumeration e = criticalExtensions.keys();
        while(e.hasMoreElements())
        {
            v.add(e.nextElement());
        }
        
        return v;
    }
    
    public ObjectSet getNonCriticalOids()
    {
        VectorSet v = new VectorSet();
        Enumeration e = nonCriticalExtensions.keys();
        while(e.hasMoreElements())
        {
            v.add(e.nextElement());
        }
        
        return v;
    }
    
    /**
     * Tries the critical table first and touches the non-critical one only if nothing was removed
     * there, so an OID held in both tables loses just its critical entry.
     */
    public boolean removeExtension(ObjectID oid)
    {
        if(criticalExtensions.remove(oid) != null)
            return true;
        else
        {
            nonCriticalExtensions.remove(oid);
            return true;
        }
    }
    
    // getExtension reads an OID found in both tables as critical: its non-critical copy goes, so
    // each extension stays only in the table that its critical flag names.
    public void normalize()
    {
        Enumeration en = criticalExtensions.keys();
        while(en.hasMoreElements())
        {
            nonCriticalExtensions.remove(en.nextElement());
        }
    }
    
    public boolean hasExtension(ObjectID oid)
    {
        return criticalExtensions.containsKey(oid) || nonCriticalExtensions.containsKey(oid);
    }
    
    public boolean hasExtensions()
    {
        return !(criticalExtensions.isEmpty() &&
                   nonCriticalExtensions.isEmpty());
    }
    
    /**
     * Each critical entry becomes SEQUENCE {oid, TRUE, OCTET STRING}. Each non-critical one leaves
     * out the BOOLEAN, since FALSE is the DER default, giving the two-component form that
     * loadExtensions reads back as non-critical.
     */
    public ASN1 toASN1() throws X509ExtensionException
    {
        SEQUENCE extensions = new SEQUENCE();
        
        
        Enumeration en = criticalExtensions.keys();
        while(en.hasMoreElements())
        {
            SEQUENCE extension = new SEQUENCE();
            
            ObjectID oid = (ObjectID)en.nextElement();
            // 1. ObjectID
            extension.addElement(oid);
            // 2. Critical
            extension.addElement(new BOOLEAN(true));
            // 3. 확장필드 내용
            byte[] extValue = (byte[])criticalExtensions.get(oid);
            
            if(extValue == null)
            {
                throw new CodecException("확장필드의 값이 null입니다.");
            }
            
            extension.addElement(new OctetString(extValue));
            extensions.addElement(extension);
        }
        
        en = nonCriticalExtensions.keys();
        while(en.hasMoreElements())
        {
            SEQUENCE extension = new SEQUENCE();
            ObjectID oid = (ObjectID)en.nextElement();
            // 1. ObjectID
            extension.addElement(oid);
            // 2. 확장필드 내용
            byte[] extValue = (byte[])nonCriticalExtensions.get(oid);
            
            if(extValue == null)
            {
                throw new CodecException("확장필드의 값이 null입니다.");
            }
            
            extension.addElement(new OctetString(extValue));
            extensions.addElement(extension);
        }
        
        return extensions;
    }


    /**
     * Lists extensions in getExtensions order, numbered from 1, one per line: index, criticality
     * padded to a fixed width, then the OID name with '=' and the extension's own toString. An
     * empty or blank name is replaced by a fixed message without the '=' separator.
     */
    @Override
    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        Enumeration en = this.getExtensions();
        int count = 1;
        while(en.hasMoreElements()) 
        {
            X509BasicExtension ext = (X509BasicExtension)en.nextElement();
            
            buf.append("확장필드 #" + count + "    ");
            buf.append(ext.isCritical() ? "CRITICAL        " : "NON-CRITICAL    ");
            
            String desc = ext.getOidName();
            
            if(desc == null || desc.trim().length() == 0)
            {
                desc = "알 수 없는 확장필드입니다.";
            }
            else
            {
                desc = new StringBuilder(desc).append("=").toString();
            } 
            
            buf.append(desc);
            
            buf.append(ext + "\n");
            
            count++;


        }
    
        return buf.toString();
    }
    
}
