/*
 * Represents an ASN.1 object identifier as its dotted-decimal string and converts it to and from
 * the base-128 content bytes of its encoding. Two static tables, keyed by that dotted string, hold
 * a long and a short display name. Every constructor that takes an identifier writes into both
 * tables, so initialising the public constants below fills them when the class loads. decode and
 * readOidString parse content bytes whose length the caller already knows, and encode emits bytes
 * for the stored string. displayName, getDescription and toString pick a readable label from the
 * tables and fall back to the raw identifier.
 */
package com.normerio.hsjpki.pki.asn1;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class ObjectID extends ASN1 {
    /**
     * Maps dotted identifier strings to long names. It must be declared before the constants,
     * because each constant's constructor puts into it during static initialisation. Hashtable
     * rejects null keys and values with NullPointerException, and a later put for the same
     * identifier replaces the earlier name.
     */
    public static Hashtable longNames = new Hashtable();
    /**
     * Maps dotted identifier strings to short names. The one- and two-argument constructors store
     * the empty string here rather than leaving the entry absent.
     */
    public static Hashtable shortNames = new Hashtable();

    public static ObjectID commonName = new ObjectID("2.5.4.3", "일반명", "cn"); // 일반명
    public static ObjectID countryName = new ObjectID("2.5.4.6", "국가명", "c"); // 국가
    public static ObjectID localityName = new ObjectID("2.5.4.7", "지역명", "L"); // 지역
    public static ObjectID stateOrProvinceName = new ObjectID("2.5.4.8", "시도명", "ST"); // 시도
    public static ObjectID streetAddress = new ObjectID("2.5.4.9", "세부주소", "STREET"); // 세부주소
    public static ObjectID organizationName = new ObjectID("2.5.4.10", "기관명", "o"); // 기관명
    public static ObjectID organizationalUnitName = new ObjectID("2.5.4.11", "부서명", "ou"); // 부서명
    public static ObjectID title = new ObjectID("2.5.4.12", "직위", "T"); // 직위
    public static ObjectID surname = new ObjectID("2.5.4.4", "성", "SN");// 성
    /**
     * From here on many constants pass no short name, so shortNames holds "" for them and
     * getDescription falls through to the long name.
     */
    public static ObjectID givenName = new ObjectID("2.5.4.42", "이름");// 이름
    public static ObjectID initials = new ObjectID("2.5.4.43", "이니셜");// 이니셜
    public static ObjectID generationQualifier = new ObjectID("2.5.4.44", "세대 한정자");
    public static ObjectID uniqueIdentifier = new ObjectID("2.5.4.45", "유일 식별자");
    public static ObjectID dnQualifier = new ObjectID("2.5.4.46", "DN 한정자");
    public static ObjectID domainComponent = new ObjectID("0.9.2342.19200300.100.1.25", "도메인 구성요소", "DC");
    public static ObjectID pkcs7 = new ObjectID("1.2.840.113549.1.7", "PKCS#7");

    public static ObjectID pkcs7Data = new ObjectID("1.2.840.113549.1.7.1", "PKCS#7 data");

    public static ObjectID pkcs7SignedData = new ObjectID("1.2.840.113549.1.7.2", "PKCS#7 signedData");

    public static ObjectID pkcs7EnvelopedData = new ObjectID("1.2.840.113549.1.7.3", "PKCS#7 envelopedData");

    public static ObjectID pkcs7SignedAndEnvelopedData = new ObjectID("1.2.840.113549.1.7.4", "PKCS#7 signedAndEnvelopedData");

    public static ObjectID pkcs7DigestedData = new ObjectID("1.2.840.113549.1.7.5", "PKCS#7 digestedData");

    public static ObjectID pkcs7EncryptedData = new ObjectID("1.2.840.113549.1.7.6", "PKCS#7 encryptedData");

    public static ObjectID pkcs9 = new ObjectID("1.2.840.113549.1.9", "PKCS#9");

    public static ObjectID emailAddress = new ObjectID("1.2.840.113549.1.9.1", "전자우편 주소", "EMAIL");

    public static ObjectID pkcs9UnstructuredName = new ObjectID("1.2.840.113549.1.9.2", "비정형 명칭");

    public static ObjectID pkcs9ContentType = new ObjectID("1.2.840.113549.1.9.3", "내용 타입");

    public static ObjectID pkcs9MessageDigest = new ObjectID("1.2.840.113549.1.9.4", "메시지 다이제스트");

    public static ObjectID pkcs9SigningTime = new ObjectID("1.2.840.113549.1.9.5", "서명 일자");

    public static ObjectID pkcs9CounterSignature = new ObjectID("1.2.840.113549.1.9.6", "상대 서명");

    public static ObjectID pkcs9ChallengePassword = new ObjectID("1.2.840.113549.1.9.7", "챌린지 패스워드");

    public static ObjectID pkcs9UnstructuredAddress = new ObjectID("1.2.840.113549.1.9.8", "비정형 주소");

    public static ObjectID pkcs9ExtendedCertAttributes = new ObjectID("1.2.840.113549.1.9.9", "확장형 인증서 속성");

    public static ObjectID pkcs9SigningDescription = new ObjectID("1.2.840.113549.1.9.13", "서명 해설");

    public static ObjectID smimeCapabilities = new ObjectID("1.2.840.113549.1.9.15", "대칭 능력");

    public static ObjectID friendlyName = new ObjectID("1.2.840.113549.1.9.20", "명칭");

    public static ObjectID localKeyId = new ObjectID("1.2.840.113549.1.9.21", "로컬 키 식별자");

    public static ObjectID certTypes = new ObjectID("1.2.840.113549.1.9.22", "인증 타입");

    public static ObjectID x509Certificate = new ObjectID("1.2.840.113549.1.9.22.1", "X.509 인증서");

    public static ObjectID sdsiCertificate = new ObjectID("1.2.840.113549.1.9.22.2", "SDSI 인증서");

    public static ObjectID crlTypes = new ObjectID("1.2.840.113549.1.9.23", "CRL 타입");

    public static ObjectID x509Crl = new ObjectID("1.2.840.113549.1.9.23.1", "X.509 CRL");

    public static ObjectID pkixCps = new ObjectID("1.3.6.1.5.5.7.2.1", "id-pkix-cps");

    public static ObjectID pkixUnotice = new ObjectID("1.3.6.1.5.5.7.2.2", "id-pkix-unotice");

    public static ObjectID kisaIdentifyData = new ObjectID("1.2.410.200004.10.1.1", "id-kisa-identifyData");

    public static ObjectID idVid = new ObjectID("1.2.410.200004.10.1.1.1", "id-VID");

    public static ObjectID pbkdf2Oid = new ObjectID("1.2.840.113549.1.5.12", "id-PBKDF2");

    public static ObjectID hmacWithSha1Oid = new ObjectID("1.2.840.113549.2.7", "id_hmacWithSHA1");

    public static ObjectID crlDistributionPoints = new ObjectID("2.5.29.31", "cRLDistributionPoints");

    /**
     * This identifier repeats pkcs7Data's, so this later initialiser overwrites its long name:
     * getLongName for 1.2.840.113549.1.7.1 returns "id-data", not "PKCS#7 data". The next three
     * constants do the same to pkcs7SignedData, pkcs7EnvelopedData and pkcs7DigestedData.
     */
    public static ObjectID idData = new ObjectID("1.2.840.113549.1.7.1", "id-data");

    public static ObjectID idSignedData = new ObjectID("1.2.840.113549.1.7.2", "id-signedData");

    public static ObjectID idEnvelopedData = new ObjectID("1.2.840.113549.1.7.3", "id-envelopedData");

    public static ObjectID idDigestedData = new ObjectID("1.2.840.113549.1.7.5", "id-digestedData");

    public static ObjectID idNipa21 = new ObjectID("1.2.410.200032.2.1", "id-nipa-2-1");
    public static ObjectID idNipa22 = new ObjectID("1.2.410.200032.2.2", "id-nipa-2-2");
    public static ObjectID idNipa23 = new ObjectID("1.2.410.200032.2.3", "id-nipa-2-3");
    public static ObjectID idNipa24 = new ObjectID("1.2.410.200032.2.4", "id-nipa-2-4");

    public static ObjectID certificatePolicies = new ObjectID("2.5.29.32", "joint-iso-itu-t_ds_ce_certificatePolicies");

    /**
     * In this group the third argument is a label shared by many entries and is stored as the
     * short name. getDescription therefore returns that shared label, while displayName returns
     * the per-entry long name.
     */
    public static ObjectID kiGeneralPersonal = new ObjectID("1.2.410.200012.1.1.1", "범용개인", "한국무역정보통신");
    public static ObjectID kiEncryptPersonal = new ObjectID("1.2.410.200012.1.1.2", "개인암호용(범용)", "한국무역정보통신");
    public static ObjectID kiGeneralBusiness = new ObjectID("1.2.410.200012.1.1.3", "범용기업", "한국무역정보통신");
    public static ObjectID kiLegalEncryptGeneral = new ObjectID("1.2.410.200012.1.1.4", "법인암호용(범용)", "한국무역정보통신");
    public static ObjectID kiGeneralServerSign = new ObjectID("1.2.410.200012.1.1.5", "서버서명용(범용)", "한국무역정보통신");
    public static ObjectID kiGeneralServerEncrypt = new ObjectID("1.2.410.200012.1.1.6", "서버암호용(범용)",
            "한국무역정보통신");
    public static ObjectID kiPersonalSignRestricted = new ObjectID("1.2.410.200012.1.1.7", "개인서명용(용도제한)",
            "한국무역정보통신");
    public static ObjectID kiPersonalEncryptRestricted = new ObjectID("1.2.410.200012.1.1.8", "개인암호용(용도제한)",
            "한국무역정보통신");
    public static ObjectID kiLegalSignRestricted = new ObjectID("1.2.410.200012.1.1.9", "법인서명용(용도제한)",
            "한국무역정보통신");
    public static ObjectID kiLegalEncryptRestricted = new ObjectID("1.2.410.200012.1.1.10", "법인암호용(용도제한)",
            "한국무역정보통신");
    public static ObjectID kiAffairsServerSign = new ObjectID("1.2.410.200012.1.1.11", "전자무역서버서명용(용도제한)",
            "한국무역정보통신");
    public static ObjectID kiAffairsServerEncrypt = new ObjectID("1.2.410.200012.1.1.12", "전자무역서버암호용(용도제한)",
            "한국무역정보통신");
    public static ObjectID kiPersonalSignSpecial = new ObjectID("1.2.410.200012.1.1.13", "개인서명용(특수목적용)",
            "한국무역정보통신");
    public static ObjectID kiPersonalEncryptSpecial = new ObjectID("1.2.410.200012.1.1.14", "개인암호용(특수목적용)",
            "한국무역정보통신");
    public static ObjectID kiLegalSignSpecial = new ObjectID("1.2.410.200012.1.1.15", "법인서명용(특수목적용)",
            "한국무역정보통신");
    public static ObjectID kiLegalEncryptSpecial = new ObjectID("1.2.410.200012.1.1.16", "법인암호용(특수목적용)",
            "한국무역정보통신");
    public static ObjectID kiServerSignSpecial = new ObjectID("1.2.410.200012.1.1.17", "서버서명용(특수목적용)",
            "한국무역정보통신");
    public static ObjectID kiServerEncryptSpecial = new ObjectID("1.2.410.200012.1.1.18", "서버암호용(특수목적용)",
            "한국무역정보통신");
    public static ObjectID kiBankPersonal = new ObjectID("1.2.410.200012.1.1.101", "은행개인", "한국무역정보통신");
    public static ObjectID kiCreditCard = new ObjectID("1.2.410.200012.1.1.105", "신용카드", "한국무역정보통신");

    public static ObjectID financePersonal = new ObjectID("1.2.410.200005.1.1.1", "범용개인", "금융결제원");
    public static ObjectID financeBank = new ObjectID("1.2.410.200005.1.1.2", "은행기업", "금융결제원");
    public static ObjectID financeServerOperator = new ObjectID("1.2.410.200005.1.1.3", "서버사업자(서버용)", "금융결제원");
    public static ObjectID financeBankPersonal = new ObjectID("1.2.410.200005.1.1.4", "은행개인", "금융결제원");
    public static ObjectID financeGeneralBusiness = new ObjectID("1.2.410.200005.1.1.5", "범용기업", "금융결제원");
    public static ObjectID financeCorporateBanking = new ObjectID("1.2.410.200005.1.1.6.1", "기업뱅킹", "금융결제원");
    public static ObjectID financeCreditCard = new ObjectID("1.2.410.200005.1.1.6.2", "신용카드", "금융결제원");
    public static ObjectID financeLegalClientSign = new ObjectID("1.2.410.200005.1.1.6.3", "조달청원클릭법인(용도제한)",
            "금융결제원");
    public static ObjectID financeElectronicTaxPayment = new ObjectID("1.2.410.200005.1.1.6.8", "전자세금용", "금융결제원");

    public static ObjectID securitiesPersonalAffairs = new ObjectID("1.2.410.200004.5.1.1.1", "개인업무(용도제한)",
            "한국증권전산");
    public static ObjectID securitiesPersonalServer = new ObjectID("1.2.410.200004.5.1.1.2", "개인서버(용도제한)",
            "한국증권전산");
    public static ObjectID securitiesLegalAffairs = new ObjectID("1.2.410.200004.5.1.1.3", "법인업무(용도제한)",
            "한국증권전산");
    public static ObjectID securitiesLegalServer = new ObjectID("1.2.410.200004.5.1.1.4", "법인서버(용도제한)",
            "한국증권전산");
    public static ObjectID securitiesGeneralPersonal = new ObjectID("1.2.410.200004.5.1.1.5", "범용개인",
            "한국증권전산");
    public static ObjectID securitiesPersonalServerGeneral = new ObjectID("1.2.410.200004.5.1.1.6", "개인서버(범용)",
            "한국증권전산");
    public static ObjectID securitiesGeneralBusiness = new ObjectID("1.2.410.200004.5.1.1.7", "범용기업", "한국증권전산");
    public static ObjectID securitiesLegalServerGeneral = new ObjectID("1.2.410.200004.5.1.1.8", "법인서버(범용)",
            "한국증권전산");
    public static ObjectID securitiesPersonalAffairsGold = new ObjectID("1.2.410.200004.5.1.1.9", "개인업무GOLD(용도제한)",
            "한국증권전산");
    public static ObjectID securitiesGoldCreditCard = new ObjectID("1.2.410.200004.5.1.1.9.2", "신용카드", "한국증권전산");
    public static ObjectID securitiesPersonalServerGold = new ObjectID("1.2.410.200004.5.1.1.10", "개인서버GOLD(용도제한)",
            "한국증권전산");
    public static ObjectID securitiesPersonalAffairsSilver = new ObjectID("1.2.410.200004.5.1.1.11",
            "개인업무SILVER(용도제한)", "한국증권전산");
    public static ObjectID securitiesLegalAffairsSilver = new ObjectID("1.2.410.200004.5.1.1.12", "법인업무SILVER(용도제한)",
            "한국증권전산");

    public static ObjectID treasuryAgency = new ObjectID("1.2.410.200004.5.3.1.1", "기관용", "전산원");
    public static ObjectID treasuryGeneralBusiness = new ObjectID("1.2.410.200004.5.3.1.2", "범용기업", "전산원");
    public static ObjectID treasuryServer = new ObjectID("1.2.410.200004.5.3.1.3", "서버용", "전산원");
    public static ObjectID treasuryPersonal = new ObjectID("1.2.410.200004.5.3.1.4", "개인용", "전산원");
    public static ObjectID treasuryGeneralPersonal = new ObjectID("1.2.410.200004.5.3.1.9", "범용개인", "전산원");

    public static ObjectID esignGeneralPersonal = new ObjectID("1.2.410.200004.5.4.1.1", "범용개인", "한국전자인증");
    public static ObjectID esignGeneralBusiness = new ObjectID("1.2.410.200004.5.4.1.2", "범용기업", "한국전자인증");
    public static ObjectID esignServerGeneral = new ObjectID("1.2.410.200004.5.4.1.3", "서버(범용)", "한국전자인증");
    public static ObjectID esignPersonalRestricted = new ObjectID("1.2.410.200004.5.4.1.4", "개인(용도제한)",
            "한국전자인증");
    public static ObjectID esignLegalRestricted = new ObjectID("1.2.410.200004.5.4.1.5", "법인(용도제한)", "한국전자인증");
    public static ObjectID esignBankPersonal = new ObjectID("1.2.410.200004.5.4.1.101", "은행개인", "한국전자인증");
    public static ObjectID esignCertPersonalRestricted = new ObjectID("1.2.410.200004.5.4.1.102", "증권개인(용도제한)",
            "한국전자인증");
    public static ObjectID esignCreditCard = new ObjectID("1.2.410.200004.5.4.1.103", "신용카드", "한국전자인증");
    public static ObjectID esignCivilPersonalRestricted = new ObjectID("1.2.410.200004.5.4.1.104", "전자민원개인(용도제한)",
            "한국전자인증");

    public static ObjectID policyGeneralBusiness = new ObjectID("1.2.410.200004.5.2.1.1", "범용기업", "한국정보인증");
    public static ObjectID policyGeneralPersonal = new ObjectID("1.2.410.200004.5.2.1.2", "범용개인", "한국정보인증");
    public static ObjectID policyTemporarySpecial = new ObjectID("1.2.410.200004.5.2.1.3", "임시(특별등급)",
            "한국정보인증");
    public static ObjectID policyLevel1Server = new ObjectID("1.2.410.200004.5.2.1.4", "1등급서버(범용)", "한국정보인증");
    public static ObjectID policyLevelA = new ObjectID("1.2.410.200004.5.2.1.5", "A(특별등급)", "한국정보인증");
    public static ObjectID policyPersonalParent = new ObjectID("1.2.410.200004.5.2.1.5.140", "개인/학부모(특별등급)",
            "한국정보인증");
    public static ObjectID policyLevelB = new ObjectID("1.2.410.200004.5.2.1.6", "B(특별등급)", "한국정보인증");
    public static ObjectID policyBankPersonal = new ObjectID("1.2.410.200004.5.2.1.7.1", "은행개인", "한국정보인증");
    public static ObjectID policyCreditCard = new ObjectID("1.2.410.200004.5.2.1.7.3", "신용카드", "한국정보인증");
    public static ObjectID policySpecialPurpose = new ObjectID("1.2.410.200004.2.202.7", "특수목적", "한국정보인증");
    public static ObjectID policyElectronicTax = new ObjectID("1.2.410.200004.5.2.1.6.257", "전자세금용", "한국정보인증");

    public static ObjectID iniGeneralPersonal = new ObjectID("1.2.410.200004.5.5.1.1", "범용(개인)", "INIPASS");
    public static ObjectID iniTransferPersonal = new ObjectID("1.2.410.200004.5.5.1.3.1", "제휴기관용(개인)", "INIPASS");
    public static ObjectID iniGeneralBusiness = new ObjectID("1.2.410.200004.5.5.1.2", "범용(기업)", "INIPASS");
    public static ObjectID iniTransferBusiness = new ObjectID("1.2.410.200004.5.5.1.4.1", "제휴기관용(기업)", "INIPASS");
    public static ObjectID iniElectronicTaxBusiness = new ObjectID("1.2.410.200004.5.5.1.4.2", "전자세금용(기업)", "INIPASS");
    public static ObjectID iniUsageBusiness = new ObjectID("1.2.410.200004.5.5.1.4.4", "이용기관용", "INIPASS");
    public static ObjectID iniSpecialBusiness = new ObjectID("1.2.410.200004.5.5.1.4.5", "특수목적용(기업)", "INIPASS");
    public static ObjectID iniServer = new ObjectID("1.2.410.200004.5.5.1.4.6", "서버용", "INIPASS");

    public static ObjectID gpkiPersonalAuth = new ObjectID("1.2.410.100001.2.1.1", "전자관인", "GPKI");
    public static ObjectID gpkiComputer = new ObjectID("1.2.410.100001.2.1.2", "컴퓨터용", "GPKI");
    public static ObjectID gpkiSpecialAuth = new ObjectID("1.2.410.100001.2.1.3", "전자특수관인", "GPKI");
    public static ObjectID gpkiOfficialSignature = new ObjectID("1.2.410.100001.2.2.1", "공무원.전자서명", "GPKI");

    public String identifier;

    /**
     * Sets only the ASN.1 type, for instances that decode will fill; nothing is registered in the
     * tables.
     */
    public ObjectID() {
        type = ASN1Type.objectIdType;
    }

    /**
     * Registers the identifier with empty long and short names, which replaces any names an
     * earlier constant gave the same identifier.
     */
    public ObjectID(String oid) {
        this();
        this.identifier = oid;
        longNames.put(oid, "");
        shortNames.put(oid, "");
    }

    public ObjectID(String oid, String longName) {
        this();
        this.identifier = oid;
        longNames.put(oid, longName);
        shortNames.put(oid, "");
    }

    /**
     * The only constructor that records a non-empty short name; a null for any argument makes
     * Hashtable.put throw NullPointerException.
     */
    public ObjectID(String oid, String longName, String shortName) {
        this();
        this.identifier = oid;
        longNames.put(oid, longName);
        shortNames.put(oid, shortName);
    }

    /**
     * Returns 0 for an index past the end, which lets encode handle a one-component identifier:
     * for "2" the first byte becomes 2*40+0 = 80. A non-numeric component throws
     * NumberFormatException.
     */
    private long parseComponent(String[] com, int index) {
        if (index >= com.length)
            return 0L;
        else
            return Long.parseLong(com[index]);
    }

    /**
     * Returns "" both for an unknown identifier and for one registered without a short name, so
     * callers cannot tell the two apart.
     */
    public static String getShortName(String oid) {
        Object o = shortNames.get(oid);
        if (o == null)
            return "";
        else
            return (String) o;
    }

    /**
     * Overwrites the long name and also resets the short name to "", discarding any short name
     * given at construction.
     */
    public static void registerName(ObjectID oid, String longName) {
        longNames.put(oid.identifier, longName);
        shortNames.put(oid.identifier, "");
    }

    /**
     * Like getShortName, this yields "" for an unknown identifier; hasLongName tells whether a
     * non-empty name exists.
     */
    public static String getLongName(String oid) {
        Object o = longNames.get(oid);

        if (o == null)
            return "";
        else
            return (String) o;
    }

    /**
     * Reads exactly len content bytes and returns the dotted string without changing any instance;
     * decode repeats the same steps and stores the result instead. With len of 0 no byte is read
     * and the result is the empty string.
     */
    public static String readOidString(InputStream in, int len) throws IOException {
        StringBuffer oids = new StringBuffer();
        // The first byte is consumed outside the loop, so length counts only the bytes still to
        // read after it.
        int length = len - 1;
        if (length >= 0) {
            int b = in.read() & 0xFF;
            int b1;
            // The first byte packs two arcs as first*40+second, and the first arc is chosen as 0,
            // 1 or 2 by range, with everything from 80 up going to arc 2. For example byte 0x55
            // (85) gives 2 and 85-80 = 5, i.e. "2.5".
            if (b >= 40)
                b1 = b >= 80 ? 2 : 1;
            else
                b1 = 0;
            int b2 = b - b1 * 40;
            oids.append(b1);
            oids.append(".");
            oids.append(b2);
        }
        while (length > 0) {
            oids.append(".");
            int s = 0;
            int b;
            // Each later arc is base 128, highest group first, and a set top bit means another
            // byte follows. For 0x86 0x48 the sum goes 6, then 6<<7 | 0x48 = 840. The loop also
            // stops when length runs out, so an arc ends at the last remaining byte even if its
            // top bit is set.
            do {
                b = in.read();
                s = s << 7 | b & 0x7f;
            } while (--length > 0 && (b & 0x80) == 128);
            oids.append(s);
        }

        return oids.toString();
    }

    /**
     * True only when a non-empty long name is registered; identifiers created with the
     * one-argument constructor map to "" and return false.
     */
    public static boolean hasLongName(String oid) {
        Object o = longNames.get(oid);
        if (o == null) {
            return false;
        } else {
            String str = (String) o;
            return str.length() > 0;
        }
    }

    @Override
    public void decode(InputStream in, int len) throws IOException {
        StringBuffer oids = new StringBuffer();
        int length = len - 1;
        if (length >= 0) {
            int b = in.read() & 0xFF;
            int b1;
            if (b >= 40)
                b1 = b >= 80 ? 2 : 1;
            else
                b1 = 0;
            int b2 = b - b1 * 40;
            oids.append(b1);
            oids.append(".");
            oids.append(b2);
        }

        while (length > 0) {
            oids.append(".");
            int s = 0;
            int b;
            do {
                b = in.read();
                s = s << 7 | b & 0x7f;
            } while (--length > 0 && (b & 0x80) == 128);
            oids.append(s);
        }

        identifier = new String(oids);
    }

    @Override
    public void encode(OutputStream out) throws IOException {
        String oid = identifier;
        StringTokenizer tk = new StringTokenizer(oid, ".");
        // StringTokenizer drops empty tokens, so "2..5" splits into two components, not three.
        String com[] = new String[tk.countTokens()];
        for (int i = 0; i < com.length; i++)
            com[i] = tk.nextToken();

        // Components are written last to first, each with its low 7 bits first
        for (int comLen = com.length - 1; comLen > 1; comLen--) {
            // The loop stops before index 2 because the first two arcs are combined below. For
            // "1.2.840" the arc 840 writes 0x48, then 6|128 = 0x86, which is the reverse of the
            // 0x86 0x48 sequence that decode reads.
            long s = parseComponent(com, comLen);
            int b = (int) (s & 127L);
            out.write(b);
            while ((s >>>= 7) > 0L) {
                b = (int) (s | 128L);
                out.write(b);
            }
        }

        if (com.length > 0) {
            long s1 = parseComponent(com, 0) * 40L + parseComponent(com, 1);
            // OutputStream.write keeps only the low 8 bits of the int it is given.
            out.write((int) s1);
        }
    }

    /**
     * Accepts only a String; any other object throws ClassCastException. The tables are not
     * touched, so the new identifier has names only if something else registered it.
     */
    @Override
    public void setValue(Object o) {
        identifier = (String) o;
    }

    public String displayName() {
        String str = (String) longNames.get(identifier);
        if (str == null || str.length() == 0)
            return identifier;
        else
            return str;
    }

    @Override
    public Object getValue() {
        return identifier;
    }

    /**
     * Equality rests only on the identifier text, so a decoded instance equals the constant with
     * the same identifier; names and type are ignored.
     */
    @Override
    public boolean equals(Object o2) {
        if (!(o2 instanceof ObjectID)) {
            return false;
        } else {
            ObjectID oid = (ObjectID) o2;
            return identifier.equals(oid.identifier);
        }
    }

    /**
     * Hashes every character except dots with multiplier 37, so equal identifiers give equal
     * hashes, as equals requires. For "2.5" the hash is 50, then 50*37+53 = 1903. Because dots are
     * dropped, "1.23" and "12.3" get the same hash, which only costs lookup speed.
     */
    @Override
    public int hashCode() {
        int hc = 0;
        for (int i = 0; i < identifier.length(); i++) {
            char c = identifier.charAt(i);
            if (c != '.') {
                hc = hc * 37 + c;
            }
        }

        return hc;
    }

    public String getOid() {
        return identifier;
    }

    @Override
    public String toString() {
        String str = displayName();
        // When type is set, the base class text is placed in front of the display name.
        if (type == null)
            return str;
        else
            return (new StringBuilder(String.valueOf(super.toString()))).append(str).toString();
    }

    /**
     * Prefers the short name, then the long name, then the identifier. commonName yields "cn",
     * givenName (empty short name) yields its long name, and an unregistered identifier yields
     * itself.
     */
    public String getDescription() {
        String str = (String) shortNames.get(identifier);
        if (str == null || str.length() == 0)
            str = (String) longNames.get(identifier);
        if (str == null || str.length() == 0)
            str = identifier;

        return str;
    }
}
