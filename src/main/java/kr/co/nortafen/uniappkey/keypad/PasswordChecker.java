/*
 * Rule checks for passwords and 4-byte PINs given as byte arrays, each returning 0 on success or
 * the code of the first rule that fails. checkPasswordType needs an ASCII letter, an ASCII digit
 * and some other byte, then rejects three bytes that rise by one or three equal bytes in a row.
 * The two PIN checks share those run tests, and checkPinStrict adds repeat patterns.
 */
package kr.co.nortafen.uniappkey.keypad;

public class PasswordChecker {
	public static final int NO_CHAR = 1;
	public static final int NO_NUMBER = 2;
	public static final int NO_SPECIAL_CHAR = 3;
	public static final int SEQUENCE_123_ERROR = 4;
	public static final int SEQUENCE_111_ERROR = 5;
	public static final int SHORT_INPUT_ERROR = 3;
	public static final int REPEAT_ERROR = 6;

	/**
	 * Returned for null or empty input, and by the PIN checks for any length other than 4.
	 */
	public static final int INVALID_INPUT = 9;

    /**
     * Demo: ' aab1cdffgh' passes the class checks but ends in 'f','g','h', so it prints rv=4;
     * '1121' prints rv=6 from the strict check and rv=0 from the basic one.
     */
    public static void main(String[] args) {
    	byte[] btData = new String(" aab1cdffgh").getBytes();
    	int rv = 0;
    	
    	rv = checkPasswordType(btData);
    	System.out.println("rv="+rv);
    	System.out.println("btData="+ new String(btData));
    	
    	System.out.println("");
    	
    	btData = new String("1121").getBytes();
    	rv = checkPinStrict(btData);
    	System.out.println("rv="+rv);
    	System.out.println("btData="+ new String(btData));
    	
    	System.out.println("");
    	btData = new String("1121").getBytes();
    	rv = checkPinBasic(btData);
    	System.out.println("rv="+rv);
    	System.out.println("btData="+ new String(btData));
    }

    
    
	public static int checkPasswordType(byte[] btParam) {		

		if(btParam == null) return INVALID_INPUT;
		if(btParam.length == 0) return INVALID_INPUT;
		//---------------------------------------
		// check character
		boolean bHasChar = false;
		// Only ASCII 'A'-'Z' (65-90) and 'a'-'z' (97-122) count as letters.
		for(int n = 0 ; n < btParam.length ; n++) {
			if(65 <= btParam[n] && btParam[n] <= 90) bHasChar = true; 
			if(97 <= btParam[n] && btParam[n] <= 122) bHasChar = true;
		}
		if(bHasChar == false) {
			System.out.println("CheckPasswordType01-Error NO char...");
			return NO_CHAR;
		}
		
		//---------------------------------------
		// check number
		boolean bHasNum = false;
		for(int n = 0 ; n < btParam.length ; n++) {
			if(48 <= btParam[n] && btParam[n] <= 57) bHasNum = true;  
		}
		if(bHasNum == false) {
			System.out.println("CheckPasswordType01-Error NO number...");
			return NO_NUMBER;
		}
		
		//---------------------------------------
		// check special key
		boolean bHasSpecial = false;
		// Any byte outside the letter and digit ranges counts as special, including a space or a
		// negative non-ASCII byte, so ' aab1...' passes through its leading space.
		for(int n = 0 ; n < btParam.length ; n++) {
			if( 	(65 <= btParam[n] && btParam[n] <= 90) || (97 <= btParam[n] && btParam[n] <= 122) || (48 <= btParam[n] && btParam[n] <= 57) ) {
				;
			}else {
				bHasSpecial = true;
			}
		}
		if(bHasSpecial == false) {
			System.out.println("CheckPasswordType01-Error NO special char...");
			return NO_SPECIAL_CHAR;
		}
		
		//---------------------------------------
		// check increase serial 3 in value
		for(int nCnt = 0 ; nCnt < (btParam.length-3+1) ; nCnt++) {
			if(btParam[nCnt]+1 == btParam[nCnt+1]) {
				if(btParam[nCnt]+2 == btParam[nCnt+2]) {
					System.out.println("CheckPasswordType01-sequnece(123) error");
					return SEQUENCE_123_ERROR;
				}
			}
		}
		
		//---------------------------------------
		// check same serial 3 in value
		for(int nCnt = 0 ; nCnt < (btParam.length-3+1) ; nCnt++) {
			if(btParam[nCnt] == btParam[nCnt+1]) {
				if(btParam[nCnt+1] == btParam[nCnt+2]) {
					System.out.println("CheckPasswordType01-sequnece(111) error");
					return SEQUENCE_111_ERROR;
				}
			}
		}

		return 0;
	}


	public static int checkPinStrict(byte[] btParam) {	

		if(btParam == null) return INVALID_INPUT;
		// With exactly four bytes, the run loops below test only the windows starting at 0 and 1.
		if(btParam.length != 4) return INVALID_INPUT;
		
		//---------------------------------------
		// check increase serial 3 in value
		for(int nCnt = 0 ; nCnt < (btParam.length-3+1) ; nCnt++) {
			if(btParam[nCnt]+1 == btParam[nCnt+1]) {
				if(btParam[nCnt]+2 == btParam[nCnt+2]) {
					System.out.println("CheckPasswordType01-sequnece(123) error");
					return SEQUENCE_123_ERROR;
				}
			}
		}
		
		//---------------------------------------
		// check same serial 3 in value
		for(int nCnt = 0 ; nCnt < (btParam.length-3+1) ; nCnt++) {
			if(btParam[nCnt] == btParam[nCnt+1]) {
				if(btParam[nCnt+1] == btParam[nCnt+2]) {
					System.out.println("CheckPasswordType01-sequnece(111) error");
					return SEQUENCE_111_ERROR;
				}
			}
		}

		// These catch three equal digits with the odd one at index 2 or 1, as in '1121' or '1211'.
		// An odd one at index 0 or 3 is already a run of three above.
		if(btParam[0] == btParam[1] && btParam[0] == btParam[3] ) return REPEAT_ERROR;
		if(btParam[0] == btParam[2] && btParam[0] == btParam[3] ) return REPEAT_ERROR; 
		
		return 0;
	}

	/**
	 * Same as checkPinStrict without the repeat patterns, so '1121' returns 0.
	 */
	public static int checkPinBasic(byte[] btParam) {	
		
		if(btParam == null) return INVALID_INPUT;
		if(btParam.length != 4) return INVALID_INPUT;
		
		//---------------------------------------
		// check increase serial 3 in value
		for(int nCnt = 0 ; nCnt < (btParam.length-3+1) ; nCnt++) {
			if(btParam[nCnt]+1 == btParam[nCnt+1]) {
				if(btParam[nCnt]+2 == btParam[nCnt+2]) {
					System.out.println("CheckPasswordType01-sequnece(123) error");
					return SEQUENCE_123_ERROR;
				}
			}
		}
		
		//---------------------------------------
		// check same serial 3 in value
		for(int nCnt = 0 ; nCnt < (btParam.length-3+1) ; nCnt++) {
			if(btParam[nCnt] == btParam[nCnt+1]) {
				if(btParam[nCnt+1] == btParam[nCnt+2]) {
					System.out.println("CheckPasswordType01-sequnece(111) error");
					return SEQUENCE_111_ERROR;
				}
			}
		}
		
		return 0;
	}
}
