/*
 * Parses a TLV-encoded authentication assertion into an AuthAssertion and checks its structure
 * along the way. The public decode requires tag 15874 at offset 0, resets tagTable, then walks the
 * outer value one child at a time through the private decode. That method hands each tag to a
 * handler, which checks the parent tag, rejects repeats, reads the value and returns the bytes it
 * consumed. The 15876 signed-data handler recurses into its own children the same way and keeps
 * its raw bytes. Afterwards verifyTagTable demands the required tags and the authentication mode
 * is matched against the transaction content hash.
 */
package kr.co.solveza.lib.core.fido.uaf.auth.assertion;

import java.util.Hashtable;

import kr.co.solveza.lib.core.fido.uaf.auth.common.AuthException;
import kr.co.solveza.lib.core.fido.uaf.auth.common.Tags;
import kr.co.solveza.lib.core.fido.uaf.util.TLVHelper;

public class AuthAssertionDecoder
{
	/**
	 * Records, per handled tag, whether it has been decoded in the current call. initTagTable
	 * seeds every key with false, and the handlers unbox what get returns, so a key missing from
	 * the table would fail with a NullPointerException. Each top-level decode replaces the table,
	 * so calls on one instance share it.
	 */
	public Hashtable<Short, Boolean> tagTable;
	
	/**
	 * Decodes the element whose header starts at paramInt under parent tag paramShort. It returns
	 * the element's full size, header included, so the caller can step to the next sibling.
	 * Composite and simple tags use separate switches, and any tag without a handler goes to
	 * decodeUnknwonTag.
	 */
	private int decode(AuthAssertion authAssertion, byte[] arrayOfByte, int paramInt, short paramShort)
    throws AuthException
  {
    int result;
    short s = TLVHelper.getTag(arrayOfByte, paramInt);
    if (Tags.isCompositeTag(s))
    {
      switch (s) {
      // This extension tag is rejected whatever its content.
      case 15889:
        throw new AuthException("unknown Critical Extension");
      case 15890:
        // Skipped without reading its value: the declared length plus the 4 header bytes, so an
        // 8-byte value moves the cursor by 12.
        result = getCheckedLength(arrayOfByte, paramInt) + 4;
        break;
      case 15876:
        result = decodeSigned_Data(authAssertion, arrayOfByte, paramInt, paramShort);
        break;
      default:
        result = decodeUnknwonTag(s, getCheckedLength(arrayOfByte, paramInt));
      }

    }
    else
    {
      switch (s) {
      case 11787:
        result = decodeAAID(authAssertion, arrayOfByte, paramInt, paramShort);
        break;
      case 11790:
        result = decodeAssertion_Info(authAssertion, arrayOfByte, paramInt, paramShort);
        break;
      case 11791:
        result = decodeAuthnr_Nonce(authAssertion, arrayOfByte, paramInt, paramShort);
        break;
      case 11786:
        result = decodeFinal_Challenge(authAssertion, arrayOfByte, paramInt, paramShort);
        break;
      case 11785:
        result = decodeKeyId(authAssertion, arrayOfByte, paramInt, paramShort);
        break;
      case 11789:
        result = decodeCounters(authAssertion, arrayOfByte, paramInt, paramShort);
        break;
      case 11792:
        result = decodeTR_Content_Hash(authAssertion, arrayOfByte, paramInt, paramShort);
        break;
      case 11782:
        result = decodeSignature(authAssertion, arrayOfByte, paramInt, paramShort);
        break;
      default:
        result = decodeUnknwonTag(s, getCheckedLength(arrayOfByte, paramInt));
      }
    }

    return result;
  }

  /**
   * All checks run before the assertion is touched: the tag must not be seen yet, it must sit
   * inside signed data, and its value must be exactly 9 bytes.
   */
  private int decodeAAID(AuthAssertion authAssertion, byte[] arrayOfByte, int paramInt, short paramShort)
    throws AuthException
  {
    if (((Boolean)this.tagTable.get(Short.valueOf((short) 11787))).booleanValue()) {
      throw new AuthException("TLV에 Tag_AAID 태그가 중복됨");
    }
    if (paramShort != 15876) {
      throw new AuthException("Tag_AAID 태그가 Tag_UAFV1_Signed_Data 밖에 위치하고 있음");
    }

    short s = getCheckedLength(arrayOfByte, paramInt);
    if (s != 9) {
      throw new AuthException("Tag_AAID의 길이가 9가 아님");
    }
    authAssertion.setAAID(TLVHelper.getValue(arrayOfByte, paramInt + 4, s));

    // Marked only after a successful read, so any later AAID in the same buffer throws.
    this.tagTable.put(Short.valueOf((short) 11787), Boolean.valueOf(true));
    return s + 4;
  }

  private int decodeAssertion_Info(AuthAssertion paramAuthAssertion, byte[] paramArrayOfByte, int paramInt, short paramShort)
    throws AuthException
  {
    if (((Boolean)this.tagTable.get(Short.valueOf((short) 11790))).booleanValue()) {
      throw new AuthException("TLV에 Tag_Assertion_Info 태그가 중복됨");
    }
    if (paramShort != 15876) {
      throw new AuthException("Tag_Assertion_Info 태그가 Tag_UAFV1_Signed_Data 밖에 위치하고 있음");
    }

    short s = getCheckedLength(paramArrayOfByte, paramInt);
    if (s != 5) {
      throw new AuthException("Tag_Assertion_Info의 길이가 5가 아님");
    }
    // Offsets are relative to the header start: a 2-byte authenticator version at +4, a 1-byte
    // authentication mode at +6, and a 2-byte signature algorithm and encoding at +7, together
    // filling the 5 value bytes.
    int i = paramInt + 4;
    paramAuthAssertion.setAuthenticatorVersion(TLVHelper.getShortValue(paramArrayOfByte, i));
    i += 2;
    paramAuthAssertion.setAuthenticationMode(paramArrayOfByte[i]);
    i++;
    paramAuthAssertion.setSignatureAlgAndEncoding(TLVHelper.getShortValue(paramArrayOfByte, i));

    this.tagTable.put(Short.valueOf((short) 11790), Boolean.valueOf(true));
    return s + 4;
  }

  private int decodeAuthnr_Nonce(AuthAssertion paramAuthAssertion, byte[] paramArrayOfByte, int paramInt, short paramShort)
    throws AuthException
  {
    if (((Boolean)this.tagTable.get(Short.valueOf((short) 11791))).booleanValue()) {
      throw new AuthException("TLV에 Tag_Authenticator_Nonce 태그가 중복됨");
    }
    if (paramShort != 15876) {
      throw new AuthException("Tag_Authenticator_Nonce 태그가 Tag_UAFV1_Signed_Data 밖에 위치하고 있음");
    }

    // No fixed size is required; any length that getCheckedLength accepts is copied.
    short s = getCheckedLength(paramArrayOfByte, paramInt);
    paramAuthAssertion.setAuthnrNonce(TLVHelper.getValue(paramArrayOfByte, paramInt + 4, s));

    this.tagTable.put(Short.valueOf((short) 11791), Boolean.valueOf(true));
    return s + 4;
  }

  private int decodeCounters(AuthAssertion paramAuthAssertion, byte[] paramArrayOfByte, int paramInt, short paramShort)
    throws AuthException
  {
    if (((Boolean)this.tagTable.get(Short.valueOf((short) 11789))).booleanValue()) {
      throw new AuthException("TLV에 Tag_Counters 태그가 중복됨");
    }
    if (paramShort != 15876) {
      throw new AuthException("Tag_Counters 태그가 Tag_UAFV1_Signed_Data 밖에 위치하고 있음");
    }

    short s = getCheckedLength(paramArrayOfByte, paramInt);
    // The 4 value bytes are read as a single int and stored as the sign counter.
    if (s != 4) {
      throw new AuthException("Tag_Counters의 길이가 4가 아님");
    }
    paramAuthAssertion.setSignCounter(TLVHelper.getIntValue(paramArrayOfByte, paramInt + 4));

    this.tagTable.put(Short.valueOf((short) 11789), Boolean.valueOf(true));
    return s + 4;
  }

  private int decodeFinal_Challenge(AuthAssertion paramAuthAssertion, byte[] paramArrayOfByte, int paramInt, short paramShort)
    throws AuthException
  {
    if (((Boolean)this.tagTable.get(Short.valueOf((short) 11786))).booleanValue()) {
      throw new AuthException("TLV에 Tag_Final_Challenge 태그가 중복됨");
    }
    if (paramShort != 15876) {
      throw new AuthException("Tag_Final_Challenge 태그가 Tag_UAFV1_Signed_Data 밖에 위치하고 있음");
    }

    short s = getCheckedLength(paramArrayOfByte, paramInt);
    paramAuthAssertion.setFinalChallenge(TLVHelper.getValue(paramArrayOfByte, paramInt + 4, s));

    this.tagTable.put(Short.valueOf((short) 11786), Boolean.valueOf(true));
    return s + 4;
  }

  private int decodeKeyId(AuthAssertion paramAuthAssertion, byte[] paramArrayOfByte, int paramInt, short paramShort)
    throws AuthException
  {
    if (((Boolean)this.tagTable.get(Short.valueOf((short) 11785))).booleanValue()) {
      throw new AuthException("TLV에 Tag_KeyId 태그가 중복됨");
    }
    if (paramShort != 15876) {
      throw new AuthException("Tag_KeyId 태그가 Tag_UAFV1_Signed_Data 밖에 위치하고 있음");
    }

    short s = getCheckedLength(paramArrayOfByte, paramInt);
    paramAuthAssertion.setKeyId(TLVHelper.getValue(paramArrayOfByte, paramInt + 4, s));

    this.tagTable.put(Short.valueOf((short) 11785), Boolean.valueOf(true));
    return s + 4;
  }

  private int decodeSignature(AuthAssertion paramAuthAssertion, byte[] paramArrayOfByte, int paramInt, short paramShort)
    throws AuthException
  {
    if (((Boolean)this.tagTable.get(Short.valueOf((short) 11782))).booleanValue()) {
      throw new AuthException("TLV에 Tag_Signature 태그가 중복됨");
    }
    // Unlike the other leaf tags, the signature must sit directly under the outer assertion tag,
    // beside signed data rather than inside it.
    if (paramShort != 15874) {
      throw new AuthException("Tag_Signature 태그가 Tag_UAFV1_Auth_Assertion 밖에 위치하고 있음");
    }

    short s = getCheckedLength(paramArrayOfByte, paramInt);
    paramAuthAssertion.setSignature(TLVHelper.getValue(paramArrayOfByte, paramInt + 4, s));

    this.tagTable.put(Short.valueOf((short) 11782), Boolean.valueOf(true));
    return s + 4;
  }

  /**
   * Decodes the children with 15876 as their parent, so the leaf handlers' parent checks pass only
   * in here.
   */
  private int decodeSigned_Data(AuthAssertion authAssertion, byte[] arrayOfByte, int paramInt, short paramShort)
    throws AuthException
  {
    if (((Boolean)this.tagTable.get(Short.valueOf((short) 15876))).booleanValue()) {
      throw new AuthException("TLV에 Tag_UAFV1_Signed_Data 태그가 중복됨");
    }
    if (paramShort != 15874) {
      throw new AuthException("Tag_UAFV1_Signed_Data 태그가 Tag_UAFV1_Auth_Assertion 밖에 위치하고 있음");
    }

    int s = getCheckedLength(arrayOfByte, paramInt);
    int k = 0;
    int p = paramInt + 4;
    short l = (short)15876;
    // The loop is a do-while, so at least one child is decoded. k counts consumed bytes and p is
    // the next child's header offset. Children are bounds-checked only against the buffer's end,
    // so the check after the loop is what catches a child that runs past this element: a declared
    // length of 40 with children of 13 and 30 bytes gives k = 43 and throws.
    do {
      int m = decode(authAssertion, arrayOfByte, p, l);
      k += m;
      p += m;
    }
    while (k < s);
    if (k != s) {
      throw new AuthException("Tag_UAFV1_Signed_Data의 길이와 실제 디코딩한 크기가 서로 다름");
    }

    // Set only after the children are decoded; a signed data nested inside another already fails
    // the parent check.
    this.tagTable.put(Short.valueOf((short) 15876), Boolean.valueOf(true));
    // The stored bytes include this element's own 4-byte header: a length of 60 copies 64 bytes
    // starting at paramInt.
    s += 4;
    authAssertion.setSignedData(TLVHelper.getValue(arrayOfByte, paramInt, s));
    return s;
  }

  private int decodeTR_Content_Hash(AuthAssertion paramAuthAssertion, byte[] paramArrayOfByte, int paramInt, short paramShort)
    throws AuthException
  {
    if (((Boolean)this.tagTable.get(Short.valueOf((short) 11792))).booleanValue()) {
      throw new AuthException("TLV에 Tag_Transaction_Content_Hash 태그가 중복됨");
    }
    if (paramShort != 15876) {
      throw new AuthException("Tag_Transaction_Content_Hash 태그가 Tag_UAFV1_Signed_Data 밖에 위치하고 있음");
    }

    short s = getCheckedLength(paramArrayOfByte, paramInt);
    paramAuthAssertion.setTrContentHash(TLVHelper.getValue(paramArrayOfByte, paramInt + 4, s));

    this.tagTable.put(Short.valueOf((short) 11792), Boolean.valueOf(true));
    return s + 4;
  }

  /**
   * Non-critical unknown tags are skipped by their length plus the header, and critical ones
   * throw. The caller has already bounds-checked the length.
   */
  private int decodeUnknwonTag(short paramShort1, short paramShort2)
    throws AuthException
  {
    int i;
    if (Tags.isCriticalTag(paramShort1)) {
      throw new AuthException("Unknown 태그 (" + paramShort1 + ")가 Critical임");
    }
    i = paramShort2 + 4;

    return i;
  }

  /**
   * Validates the header at paramInt and returns its length field. The header needs 4 bytes and
   * the value must end inside the buffer: with a 20-byte buffer and paramInt 8, lengths 0 to 8
   * pass. Negative lengths are rejected as well.
   */
  private static short getCheckedLength(byte[] arrayOfByte, int paramInt)
    throws AuthException
  {
    if (paramInt < 0 || paramInt > arrayOfByte.length - 4) {
      throw new AuthException("TLV 헤더가 버퍼 범위를 벗어남");
    }
    short s = TLVHelper.getLength(arrayOfByte, paramInt + 2);
    if (s < 0 || s > arrayOfByte.length - paramInt - 4) {
      throw new AuthException("TLV 길이가 버퍼 범위를 벗어남");
    }
    return s;
  }

  /**
   * Must run before any handler. It lists every tag the handlers track, including the optional
   * transaction content hash 11792.
   */
  private void initTagTable()
  {
    this.tagTable = new Hashtable<Short, Boolean>();
    this.tagTable.put(Short.valueOf((short) 15876), Boolean.valueOf(false));
    this.tagTable.put(Short.valueOf((short) 11787), Boolean.valueOf(false));
    this.tagTable.put(Short.valueOf((short) 11790), Boolean.valueOf(false));
    this.tagTable.put(Short.valueOf((short) 11791), Boolean.valueOf(false));
    this.tagTable.put(Short.valueOf((short) 11786), Boolean.valueOf(false));
    this.tagTable.put(Short.valueOf((short) 11785), Boolean.valueOf(false));
    this.tagTable.put(Short.valueOf((short) 11792), Boolean.valueOf(false));
    this.tagTable.put(Short.valueOf((short) 11789), Boolean.valueOf(false));
    this.tagTable.put(Short.valueOf((short) 11782), Boolean.valueOf(false));
  }

  /**
   * Every tracked tag except 11792 is required. The transaction content hash stays optional here
   * and is checked against the authentication mode afterwards.
   */
  private void verifyTagTable()
    throws AuthException
  {
    if (!((Boolean)this.tagTable.get(Short.valueOf((short) 15876))).booleanValue())
      throw new AuthException("디코딩된 TLV 버퍼에 SignedData가 없음");
    if (!((Boolean)this.tagTable.get(Short.valueOf((short) 11787))).booleanValue())
      throw new AuthException("디코딩된 TLV 버퍼에 AAID가 없음");
    if (!((Boolean)this.tagTable.get(Short.valueOf((short) 11790))).booleanValue())
      throw new AuthException("디코딩된 TLV 버퍼에 AssertionInfo가 없음");
    if (!((Boolean)this.tagTable.get(Short.valueOf((short) 11791))).booleanValue())
      throw new AuthException("디코딩된 TLV 버퍼에 AuthenticatorNonce가 없음");
    if (!((Boolean)this.tagTable.get(Short.valueOf((short) 11786))).booleanValue())
      throw new AuthException("디코딩된 TLV 버퍼에 Final Challenge가 없음");
    if (!((Boolean)this.tagTable.get(Short.valueOf((short) 11785))).booleanValue())
      throw new AuthException("디코딩된 TLV 버퍼에 KeyId가 없음");
    if (!((Boolean)this.tagTable.get(Short.valueOf((short) 11789))).booleanValue())
      throw new AuthException("디코딩된 TLV 버퍼에 Counters가 없음");
    if (!((Boolean)this.tagTable.get(Short.valueOf((short) 11782))).booleanValue())
      throw new AuthException("디코딩된 TLV 버퍼에 Signature가 없음");
  }

  public AuthAssertion decode(byte[] paramArrayOfByte)
  {
    try
    {
      AuthAssertion localAuthSignedAssertion = new AuthAssertion();

      int i = TLVHelper.getTag(paramArrayOfByte, 0);
      if (i != 15874)
      {
        throw new AuthException("첫번째 태그가 Tag_UAFV1_Auth_Assertion이 아님");
      }

      initTagTable();

      // The outer length must fit the buffer. Children are read from offset 4 until their sizes
      // add up to it, with the same overshoot check as in decodeSigned_Data.
      i = getCheckedLength(paramArrayOfByte, 0);
      int k = 0;
      int p = 4;
      short s1 = (short)15874;
      do {
        int j = decode(localAuthSignedAssertion, paramArrayOfByte, p, s1);
        k += j;
        p += j;
      }
      while (k < i);
      if (k != i)
      {
        throw new AuthException("Tag_UAFV1_Auth_Assertion의 길이와 실제 디코딩한 크기가 서로 다름");
      }

      try
      {
        verifyTagTable();
      } catch (AuthException localAuthException) {
        throw localAuthException;
      }

      // Mode 1 forbids a transaction content hash and mode 2 requires one; any other mode value
      // passes either way.
      if ((localAuthSignedAssertion.getAuthenticationMode() == 1) && (localAuthSignedAssertion.getTrContentHash() != null))
      {
        throw new AuthException("AuthenticationMode와 trContentHash가 부합되지 않음");
      }
      if ((localAuthSignedAssertion.getAuthenticationMode() == 2) && (localAuthSignedAssertion.getTrContentHash() == null)) {
        throw new AuthException("AuthenticationMode와 trContentHash가 부합되지 않음");
      }
      return localAuthSignedAssertion;
    }
    catch (Throwable thrown)
    {
      // Every failure, AuthException included, reaches the caller unchanged and unwrapped, even
      // though decode declares no checked exception.
      throw sneakyThrow(thrown);
    }
  }

  // Rethrows any throwable, checked or not, without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    // At the call site T is inferred as RuntimeException and the cast is erased, so no runtime
    // check happens and no throws clause is needed.
    throw (T) thrown;
  }
}
