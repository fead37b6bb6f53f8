/*
 * Stores certificates and private keys as files under an NPKI folder on external storage, behind
 * the CertStorage interface. A user's signing certificate and key live in NPKI/<O of the
 * DN>/USER/<DN>/. CA certificates are kept as name_refNo.der directly in NPKI/<O>/, so they can
 * later be found by the hash of an issuer DN. insertUser and updateUser create these files from
 * Base64 input; selectUser, findUser and listUsers read them back; deleteUser removes them. Paths
 * built from a DN go through directory helpers that check storage is mounted and that the DN does
 * not lead outside its parent folder, and one instance is shared through getInstance.
 */
package com.sa.aldetor.certstore;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.aldetor.app.security.CertParser;
import com.aldetor.app.security.CryptoException;
import com.aldetor.app.security.StringUtility;
import com.normerio.hsjpki.common.util.Base642;
import com.normerio.hsjpki.toolkit.HSJUtil;
import com.sa.aldetor.util.StringCollector;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CertStore2 implements CertStorage {

	public static final String LOG_TAG = "[DB_SDCARD]";
	
	/**
	 * Set by the first getInstance call and returned by every later one, so a context passed to
	 * later calls is ignored.
	 */
	public static CertStore2 INSTANCE = null;

	public Context context = null;

	/**
	 * CA folder names that listUsers scans, filled by the constructor; field initializers have
	 * already run by then, so the folder strings are set.
	 */
	public StringCollector caNames = new StringCollector();

	public CertStore2(Context context) throws CryptoException {

		if (context == null) {
			throw new CryptoException(
					"fail to open storemanager: context parameter is null");
		}

		this.context = context;

		// Six folders in this order; kisaFolder is not added, so users under NPKI/KISA are not
		// listed.
		caNames.add(crossCertFolder);
		caNames.add(kicaFolder);
		caNames.add(ncaSignFolder);
		caNames.add(signKoreaFolder);
		caNames.add(tradeSignFolder);
		caNames.add(yessignFolder);
	}

	public static CertStore2 getInstance(Context context) throws CryptoException {
		if (INSTANCE != null)
			return INSTANCE;

		INSTANCE = new CertStore2(context);

		return INSTANCE;
	}
	
	// ---------------- folder names
	public String certFileName = "signCert.der";
	/**
	 * File names inside each user directory; findUser counts a user as present only when both
	 * exist.
	 */
	public String keyFileName = "signPri.key";

	public String crossCertFolder = "CrossCert";
	public String kicaFolder = "KICA";
	public String ncaSignFolder = "NCASign";
	public String signKoreaFolder = "SignKorea";
	public String tradeSignFolder = "TradeSign";
	public String yessignFolder = "yessign";

	public String kisaFolder = "KISA";
	


    @Override
    public void updatePrivateKey(String arg0, String arg1)
    throws CryptoException{

        Log.d(LOG_TAG, "updatePrivateKey");

        // Built without creating anything, so if the user directory is absent the write below
        // fails and FileOutputStream's FileNotFoundException comes back as a CryptoException.
        String userDir = userDirectory(arg0);

        // A null or empty key leaves the stored key untouched.
        if(arg1 != null && arg1.length() != 0){
            // 개인키 파일 확인 및 저장

            byte keyContent[] = Base642.decode(arg1);
            String keyPath = userDir + '/' + keyFileName;
            // The old key is removed first, though writeFile would truncate it anyway.
            deleteFile(keyPath);
            writeFile(keyPath, keyContent);
        }
    }

    @Override
    public void updateUser(String arg0, String arg1, String arg2, String arg3,
            String arg4, String arg5, String arg6, String arg7, String arg8,
            String arg9, String arg10, String arg11, String arg12, String arg13,
            String arg14)
    throws CryptoException{

        Log.d(LOG_TAG, "updateUser");

        // arg0 is the user's DN; the directory NPKI/<O>/USER/<DN> is created level by level where
        // absent.
        String userDir = makeUserDirectory(arg0);

        // 서명용 인증서 확인 및 저장
        if(arg7 != null && arg7.length() != 0){
            byte[] signCertContent = Base642.decode(arg7);

            String path = userDir + '/' + certFileName;
            deleteFile(path);
            writeFile(path, signCertContent);
        }

        // 서명용 개인키 확인 및 저장
        if(arg8 != null && arg8.length() != 0){
            byte[] signKeyContent = Base642.decode(arg8);

            String path = userDir + '/' + keyFileName;
            deleteFile(path);
            writeFile(path, signKeyContent);
        }

        // arg11 is a CA certificate in Base64; if it does not parse, nothing more is stored and
        // the call ends without error.
        String certSubDN = this.parseCertInfo(arg11);
        if (certSubDN == null){
            return;
        }

        String sub[] = certSubDN.split("\\$");
        // sub[1] is the subject DN, which ensureCaDirectory reduces to its O= value, and
        // sub[5]_sub[7] forms the file name. Example: subject CN CA1 with DN hash ab12 gives
        // NPKI/<O>/CA1_ab12.der.
        String caName = sub[1];
        String name = sub[5];
        String serial = sub[6];
        String refNo = sub[7];

        String filePath = ensureCaDirectory(caName) + "/"  + name + "_" + refNo + ".der";		
        byte[] certContent = Base642.decode(arg11);

        requireWithin(ensureCaDirectory(caName), filePath);
        // An existing CA file is not overwritten, so storing the same CA twice keeps the first
        // copy.
        if(!new File(filePath).exists()){
            writeFile(filePath, certContent);
        }

        String certSubDN2 = this.parseCertInfo(arg12);
        if (certSubDN2 == null){
            return;
        }

        // Any failure while storing the second certificate (arg12) is caught and dropped, whereas
        // errors for the first one reach the caller.
        try{
            sub = certSubDN2.split("\\$");
            caName = sub[1];
            name = sub[5];
            serial = sub[6];
            refNo = sub[7];

            String filePath2 = ensureCaDirectory(caName) + "/"  + name + "_" + refNo + ".der";
            byte[] certContent2 = Base642.decode(arg12);
            requireWithin(ensureCaDirectory(caName), filePath2);
            if(!new File(filePath2).exists()){
                writeFile(filePath2, certContent2);
            }
        }catch(Exception e){}
    }

    /**
     * FileOutputStream creates or truncates the file, and bytes are written one at a time. Both
     * exception types become a CryptoException carrying the original exception's text.
     */
    public void writeFile(String filePath, byte[] fileContent) throws CryptoException{

        try {
            DataOutputStream os = new DataOutputStream(new FileOutputStream(filePath));	
            for(int idx=0; idx<fileContent.length; idx++){
                os.write(fileContent[idx]);
            }
            os.close();
        } catch (FileNotFoundException e) {
            throw new CryptoException(e.toString());
        } catch (IOException e) {
            throw new CryptoException(e.toString());
        }			

    }

    @Override
    public boolean findUser(String arg)
    throws CryptoException{

        Log.d(LOG_TAG, "findUser");

        String userDir = userDirectory(arg);

        // 서명용 인증서 확인
        String path = userDir + '/' + certFileName;
        // Both the certificate and the key must exist; a directory holding only one of them
        // reports false.
        if(!new File(path).exists()){
            return false;
        }

        // 서명용 개인키 확인
        path = userDir + '/' + keyFileName;
        if(!new File(path).exists()){
            return false;
        }

        return true;
    }

    @Override
    public Object[] listUsers(){

        Log.d(LOG_TAG, "user list");

        // Only user directories under the CA folders in caNames are scanned.
        String userDirList[] = listUserDirectories();
        StringCollector userInfoSet = new StringCollector();
        for(int i=0; i<userDirList.length; i++){
            String userDir = userDirList[i];
            String path = userDir + "/" + certFileName;
            // 서명용 인증서 파일 존재 여부 확인
            if(!new File(path).exists()){
                // 인증서 파일이 존재하지 않으면 
                // 개인의 인증서가 없는 경우이므로 다음 초를 읽는다.
                continue;
            }

            // readCertFile gives the Base64 text parseCertInfo expects; a certificate that fails
            // to parse is skipped rather than failing the whole list.
            String userInfo = readCertFile(path);
            userInfo = parseCertInfo(userInfo);
            if(userInfo != null){
                Log.d(LOG_TAG, "userinfo=" + userInfo);
                userInfoSet.add(userInfo);
            }
        }

        // Each entry is the '$'-joined field string of a signing certificate, not a path.
        return userInfoSet.toArray();
    }

    @Override
    public void deleteUser(String arg)
    throws CryptoException{

        Log.d(LOG_TAG, "deleteUser");

        String userDir = userDirectory(arg);
        String path;

        path = userDir + '/' + certFileName;
        // Files go before the directory because File.delete removes only an empty directory;
        // failed deletions are not reported.
        deleteFile(path);

        path = userDir + '/' + keyFileName;
        deleteFile(path);

        deleteFile(userDir);

    }

    /**
     * Clears nothing; stored files stay in place.
     */
    @Override
    public void reset(){
    }


	
	  @Override
	  public void insertUser(String arg0, String arg1, String arg2, String arg3, String arg4, String arg5, String arg6,
	            String arg7, String arg8, String arg9, String arg10, String arg11, String arg12, String arg13, String arg14)
	            throws CryptoException
	    {
	        Log.d(LOG_TAG, "insertUser");
	        String filePath = makeUserDirectory(arg0);

	        // null means one level of the directory chain could not be created.
	        if (filePath == null)
	            throw new CryptoException("fail to make dir");

	        if (arg7 != null && arg7.length() != 0)
	        {
	            byte[] arrayOfByte1 = Base642.decode(arg7);
	            // Unlike updateUser no delete comes first, but the write truncates any existing
	            // file.
	            writeFile(filePath + "/" + this.certFileName, arrayOfByte1);
	        }
	        if (arg8 != null && arg8.length() != 0)
	        {
	            byte[] arrayOfByte2 = Base642.decode(arg8);
	            writeFile(filePath + "/" + this.keyFileName, arrayOfByte2);
	        }

	        String certSubDN = parseCertInfo(arg11);
	        if (certSubDN == null){
	            return;
	        }

	        String[] sub = certSubDN.split("\\$");
	        String caName = sub[1];
	        String name = sub[5];
	        String serial = sub[6];
	        String refNo = sub[7];

	        String str2 = ensureCaDirectory(caName) + "/" + name + "_" + refNo + ".der";
	        byte[] certContent = Base642.decode(arg11);

	        requireWithin(ensureCaDirectory(caName), str2);
	        if (!new File(str2).exists())
	            writeFile(str2, certContent);

	        certSubDN = parseCertInfo(arg12);

	        if (certSubDN == null){
	            return;
	        }

	        try{
	            String[] sub2 = certSubDN.split("\\$");
	            String caName2 = sub2[1];
	            String name2 = sub2[5];
	            String serial2 = sub2[6];
	            String refNo2 = sub2[7];

	            String filePath2 = ensureCaDirectory(caName2) + '/'  + name2 + '_' + refNo2 + ".der";
	            byte[] certContent2 = Base642.decode(arg12);

	            requireWithin(ensureCaDirectory(caName2), filePath2);
	            if(!new File(filePath2).exists()){
	                writeFile(filePath2, certContent2);
	            }
	        }catch (Exception e){

	        }
	    }

	/**
	 * Compares canonical paths, so '..' segments and symbolic links are resolved before the check.
	 * Requiring a separator after the base rejects the base itself and siblings sharing its
	 * prefix: with base /sdcard/NPKI, both /sdcard/NPKIx and /sdcard/NPKI/../x are refused, while
	 * /sdcard/NPKI/KICA passes.
	 */
	private void requireWithin(String base, String path) throws CryptoException{
		try {
			String basePath = new File(base).getCanonicalPath();
			String targetPath = new File(path).getCanonicalPath();
			if(!targetPath.startsWith(basePath + File.separator)){
				throw new CryptoException("invalid path: " + path);
			}
		} catch (IOException e) {
			throw new CryptoException(e.toString());
		}
	}

	/**
	 * Creates one level with mkdir, so the parent must already exist, which is why
	 * makeUserDirectory builds the chain step by step. Returns true for any existing path, even a
	 * plain file.
	 */
	private boolean ensureDirectory(String path){
		File dir = new File(path);

		if(dir.exists()){
			return true;
		}

		if(!dir.mkdir()){
			Log.d(LOG_TAG, "make dir fail : " + path);
			return false;
		}
		return true;
	}

	// the file's bytes in Base64, the form insertUser/updateUser take
	public String readCertFile(String path) {		
		// A null read result is passed on as null instead of being encoded.
		byte[] content = HSJUtil.readFile(path);
		if(content == null){
			return null;
		}
		return Base642.encode(content);
	}

	/**
	 * Splits on commas, then on '=', and returns the value of the first component whose key is O
	 * in any case. Example: cn=user1,ou=RA,o=KICA,c=KR gives KICA. Keys are not trimmed, so a
	 * component written ' o=KICA' with a leading space does not match.
	 */
	public String extractCaName(String certSubDN){
		String sub[] = certSubDN.split("\\,");

		for(int i=0; i<sub.length; i++){
			String	sub2[] = sub[i].split("=");
			if(sub2[0].equalsIgnoreCase("O")){
				return sub2[1];
			}
		}

		return null;
	}

	// /sdcard is the external storage root that checkSdCard() tests
	private String sdcardPath(){
		return Environment.getExternalStorageDirectory().getPath() + "/";
	}

	/**
	 * Throws when there is no external storage directory or its state is not MEDIA_MOUNTED;
	 * callers use it only as a check and ignore the returned File.
	 */
	private File checkSdCard() throws CryptoException{

		File checkSDCard = Environment.getExternalStorageDirectory();
		if(checkSDCard ==null)
		{
			throw new CryptoException("fail to connection SDCARD");
		}

        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){

        }
        else{
			throw new CryptoException("fail to connection SDCARD");
		}

		return checkSDCard;
	}

	/**
	 * certSubDN supplies its O= value for the CA folder and, whole, names the last folder; the
	 * result has no trailing slash and equals what userDirectory builds for the same DN.
	 */
	private String makeUserDirectory(String certSubDN) throws CryptoException{
		// ---------------- check sdcard

        checkSdCard();

		// ---------------- ca & user path
        String caName = extractCaName(certSubDN);
        if(caName == null){
			 throw new CryptoException("fail to find ca identifier");
		}

        File caIdentifier = new File("/sdcard/");

        String dir = null;


		// ---------------- make NPKI directory

		dir = sdcardPath() + "NPKI" + "/";
		if(!ensureDirectory(dir)){
			return null;
		}

		// ---------------- make ca folder

		requireWithin(dir, dir + caName);
		// caName was checked above to stay inside NPKI, so an O= value such as ../x is refused
		// before any folder is added.
		dir += caName + "/";
		if(!ensureDirectory(dir)){
			return null;
		}

		dir += "USER" + "/";
		if(!ensureDirectory(dir)){
			return null;
		}

		// ---------------- make user folder

		requireWithin(dir, dir + certSubDN);
		// The whole DN becomes a single folder name, checked above to stay inside USER.
		dir += certSubDN;
		if(!ensureDirectory(dir)){
			return null;
		}
		
		Log.d(LOG_TAG, "make dir");

		return dir;
	}

	/**
	 * Unlike makeUserDirectory, mkdir results are ignored and no USER level is made; the returned
	 * NPKI/<O> has no trailing slash. Any DN works, so passing a subject or issuer DN picks that
	 * DN's CA folder.
	 */
	private String ensureCaDirectory(String certSubDN) throws CryptoException{
		// ---------------- check sdcard

        checkSdCard();

		// ---------------- ca & user path
        String caName = extractCaName(certSubDN);
        if(caName == null){
			 throw new CryptoException("fail to find ca identifier");
		}

        String dir = null;


		// ---------------- make NPKI directory

		dir = sdcardPath() + "NPKI" + "/";
        new File(dir).mkdir();

		// ---------------- make ca folder

		requireWithin(dir, dir + caName);
		dir += caName;
        new File(dir).mkdir();

		return dir;
	}

	/**
	 * Builds the same path as makeUserDirectory but creates nothing, so lookups and deletes can
	 * ask about users that were never stored.
	 */
	private String userDirectory(String certSubDN)
    throws CryptoException{

        checkSdCard();

        String caName = extractCaName(certSubDN);
        if(caName == null){
			 throw new CryptoException("fail to find ca identifier");
		}

        String dir = sdcardPath();


		String npkiDir = dir + "NPKI" + "/";
		requireWithin(npkiDir, npkiDir + caName);
		dir = dir + "NPKI" + "/" + caName + "/USER/";

		requireWithin(dir, dir + certSubDN);
		dir += certSubDN;
        return dir;
	}

	/**
	 * Returns absolute paths of direct subdirectories only; a missing folder gives an empty array
	 * because listFiles then returns null.
	 */
	private String[] listSubdirectories(String path){

        StringCollector dirSet = new StringCollector();
        File[] dirList = (new File(path)).listFiles();

        if(dirList != null){

            for(int i=0; i < dirList.length; i++){
                if(dirList[i].isDirectory()){
                    dirSet.add(dirList[i].getAbsolutePath());
                }
            }
        }
        return dirSet.toArray();
    }

	private String[] listUserDirectories(){

        StringCollector dirSet = new StringCollector();

        String caNameArray[] = caNames.toArray();
        for(int i=0; i<caNameArray.length; i++){
            String caName = caNameArray[i];

			StringBuilder builder = new StringBuilder();
			builder.append(sdcardPath());
			builder.append("NPKI");
			builder.append("/");
			builder.append(caName);

            builder.append("/USER/");
			String path = builder.toString();

            String dirList[] = listSubdirectories(path);
            for(int dl=0; dl<dirList.length; dl++){
                dirSet.add(dirList[dl]);
            }
        }
		return dirSet.toArray();
	}


	/**
	 * Missing paths are ignored and delete's result is dropped, so callers cannot tell whether
	 * removal succeeded.
	 */
	public void deleteFile(String path){
		File target = new File(path);
		if(!target.exists()){
			return;
		}
		target.delete();
	}


	/**
	 * Returns the Base64 contents of the first plain file whose name contains find, in the order
	 * listFiles gives. Since CA files are named name_refNo.der, passing an issuer DN hash finds
	 * that issuer's stored certificate.
	 */
	private String findFileContaining(String rootDir, String find){

        File rootDirObj = new File(rootDir);
        File[] dirList = rootDirObj.listFiles();
        if(dirList != null){

            for(int i=0; i<dirList.length; i++){
            	
                if(dirList[i].isFile() &&
                   dirList[i].getName().indexOf(find) != -1){

                    String filePath = dirList[i].getPath();
                    return readCertFile(filePath);
                }
            }
        }
        return null;
    }

	@Override
	public String[] selectUser(String arg0) throws CryptoException{

		// Slots: [0] signing certificate, [1] private key, [2] issuing CA certificate, [3] that
		// CA's own issuer, each in Base64; slots after the first missing item stay null.
		String[] result = new String[4];

		Log.d(LOG_TAG, "selectUser");

		if(arg0 == null || arg0.length() == 0){
			throw new CryptoException(1, "dn parameter is null");
		}

		String userDir = userDirectory(arg0);

		// 서명용 인증서 확인 및 읽기
		String path = userDir + '/' + certFileName;
		if(!new File(path).exists()){
			return result;
		}
		result[0] = readCertFile(path);

		// 서명용 개인키 확인 및 읽기
		path = userDir + '/' + keyFileName;
		if(!new File(path).exists()){
			return result;
		}
		result[1] = readCertFile(path);

		// ca-cert
		String signCertDN = parseCertInfo(result[0]);
		// Walks one step up the chain: field 8, the issuer DN, picks the issuer's CA folder, and
		// field 6, the issuer DN hash, matches the refNo part of a stored CA file name.
		String certInfo[] = signCertDN.split("\\$");
		if(certInfo != null &&
	       certInfo[1] != null &&
           certInfo[6] != null &&
           certInfo[7] != null &&
           certInfo[8] != null){

            String caCertFolder = ensureCaDirectory(certInfo[8]);
            String caCert = findFileContaining(caCertFolder, certInfo[6]);
            if(caCert == null){
    			return result;
            }
            result[2] = caCert;

        	// The same lookup is repeated on the CA certificate to find the certificate that
        	// issued it.
        	signCertDN = parseCertInfo(caCert);
            certInfo = signCertDN.split("\\$");
    		if(certInfo != null &&
    		   certInfo[1] != null &&
    		   certInfo[6] != null &&
    		   certInfo[7] != null &&
    		   certInfo[8] != null){

                caCertFolder = ensureCaDirectory(certInfo[8]);
                String rootCert = findFileContaining(caCertFolder, certInfo[6]);
                if(rootCert != null){
                    result[3] = rootCert;
                }
    		}
        }

		return result;
	}

	// arg0: a certificate in Base64. Gives null when it does not parse, else the fields joined by '$':
	// [0] serial number (hex)
	// [1] subject DN; its O= names the CA folder the certificate is stored under
	// [2] issuer CN
	// [3] valid from (yyyy-MM-dd)
	// [4] valid to (yyyy-MM-dd)
	// [5] subject CN, the name of a stored CA file name_refNo.der
	// [6] SHA-1 (hex) of the issuer DN: the refNo of the issuer's stored file
	// [7] refNo: SHA-1 (hex) of the subject DN
	// [8] issuer DN; its O= names the issuer's CA folder
	public String parseCertInfo(String arg0) {
		if(arg0 == null || arg0.length() == 0){
			return null;
		}
		try {
			CertParser cert = new CertParser();
			// Any parse failure or exception yields null after logging, so callers test for null
			// rather than catch.
			if(!cert.parseCertData(Base642.decode(arg0))){
				return null;
			}
			return StringUtility.bin2str(cert.getSerialNumberByte()) + "$" + cert.getSubjectDN()
					+ "$" + cert.getIssuerCN() + "$" + cert.getNotBeforeJustDate()
					+ "$" + cert.getNotAfterJustDate() + "$" + cert.getSubjectCN()
					+ "$" + StringUtility.hashBin2Str(2, cert.getIssuerDN().getBytes("UTF-8"))
					+ "$" + StringUtility.hashBin2Str(2, cert.getSubjectDN().getBytes("UTF-8"))
					+ "$" + cert.getIssuerDN();
		} catch (Exception e) {
			Log.d(LOG_TAG, "parseCertInfo fail : " + e);
			return null;
		}
	}
}
