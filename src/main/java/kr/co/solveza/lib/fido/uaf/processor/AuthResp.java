/*
 * Checks a client's authentication response on the server side. parseMessage reads and validates
 * the JSON, confirms the operation is Auth, decodes the final challenge parameters and parses each
 * assertion's TLV. The server's cached parameters, metadata statements, registered public keys and
 * optional transactions are then supplied through the setters. verify compares the two sets of
 * challenge parameters and runs verifyAssertion on each assertion, which loads the matching key
 * and hashes into it before checking it. parseMessage must come first, because most getters and
 * size read authResp or fcp.
 */
package kr.co.solveza.lib.fido.uaf.processor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kr.co.solveza.lib.fido.uaf.exception.InvalidException;
import kr.co.solveza.lib.fido.uaf.exception.UAFException;
import kr.co.solveza.lib.fido.uaf.metadata.MetadataStatement;
import kr.co.solveza.lib.fido.uaf.protocol.AAIDList;
import kr.co.solveza.lib.fido.uaf.protocol.AuthenticationResponse;
import kr.co.solveza.lib.fido.uaf.protocol.AuthenticatorSignAssertion;
import kr.co.solveza.lib.fido.uaf.protocol.FinalChallengeParams;
import kr.co.solveza.lib.fido.uaf.protocol.Operation;
import kr.co.solveza.lib.fido.uaf.protocol.ServerData;
import kr.co.solveza.lib.fido.uaf.protocol.Transaction;

public class AuthResp {
	// members
	// AuthenticationResponse parsed from msg
	public AuthenticationResponse authResp;

	// FinalChallengeParameter
	public FinalChallengeParams fcp;

	// MetadataStatement keyed by aaid
	public Map<String, MetadataStatement> mStatements;
	
	// FinalChallengeParameter cache on server
	public FinalChallengeParams fcpFromServer;
	
	// channel binding
	public boolean channelBindingOn;

	// registered authenticators' public key
	public Map<String, AuthPubKey> pubkeyMap;

	// assertions taken from the response
	public ArrayList<AuthenticatorSignAssertion> assertions;

	// cached TRHash list
	public byte[][] cachedTRHashList;

	// Constructor

	public AuthResp() {
		authResp = null;
		
		assertions = new ArrayList<AuthenticatorSignAssertion>();
	}

	

	// return aaid and keyID of all assertions
	public Map<String, String> getAAIDandKeyID() {
		HashMap<String, String> m = new HashMap<String, String>();
		for (int i = 0; i < assertions.size(); i++) {
			// Keyed by AAID, so when two assertions share an AAID only the later keyID is kept.
			m.put(assertions.get(i).getAAID(), assertions.get(i).getKeyID());
		}

		return m;
	}

	// return aaid of all assertions
	public AAIDList getAAIDs() {
		AAIDList aaids = new AAIDList();

		for (int i = 0; i < assertions.size(); i++) {
			aaids.addAAID(assertions.get(i).getAAID());
		}

		return aaids;
	}

	// return 'appid'
	public String getAppID() {
		return authResp.getHeader().getAppID();
	}

	// return assertions
	public AuthenticatorSignAssertion[] getAssertions() {
		return assertions.toArray(new AuthenticatorSignAssertion[assertions.size()]);
	}

	// return challenge
	public String getChallenge() {
		return fcp.getChallenge();
	}

	// return FinalChallengeParams
	public FinalChallengeParams getFCParams() {
		return fcp;
	}

	// return keyID of all assertions, null if there is none
	public String[] getKeyID() {
		// Returns null rather than an empty array when there are no assertions.
		if (assertions.size() < 1)
			return null;

		String[] keyIDs = new String[assertions.size()];
		for (int i = 0; i < assertions.size(); i++) {
			keyIDs[i] = assertions.get(i).getKeyID();
		}

		return keyIDs;
	}

	// return ServerData
	public String getServerData() {
		return authResp.getHeader().getServerData();
	}

	public boolean hasServerData() {
		// Only a null ServerData counts as absent.
		if (authResp.getHeader().getServerData() == null)
			return false;

		else
			return true;
	}

	// parse TLV of each assertion
	public int parseAssertions() throws UAFException {
		boolean r;
		int rc = 0;

		// Stops at the first assertion whose TLV does not parse; the returned code is 0 whenever
		// the loop completes.
		for (int i = 0; i < assertions.size(); i++) {
			r = assertions.get(i).parseTLV();
			if (!r)
				throw new UAFException(1400, "Assertion parsing error");
		}

		return rc;
	}

	// parse of authResp JSON
	public void parseMessage(String m) throws UAFException {
		authResp = new AuthenticationResponse();
		try {
			authResp.fromJSON(m);
		} catch (Exception e) {
			throw new UAFException(1400, e.getMessage());
		}
		try {
			authResp.validate();
		} catch (InvalidException e) {
			throw new UAFException(1400, e.getMessage());
		}

		// Any operation other than Auth is rejected with error 1400.
		if (!authResp.getHeader().getOp().equals(Operation.Auth))
			throw new UAFException(1400, "Not a registration message");

		String fcParams;
		fcParams = authResp.getFCParams();
		fcp = new FinalChallengeParams();
		try {
			fcp.fromJSON(fcParams);
		} catch (Exception e) {
			throw new UAFException(1400, e.getMessage());
		}
		try {
			fcp.validate();
		} catch (InvalidException e) {
			throw new UAFException(1400, e.getMessage());
		}

		// size reads the parsed response's own assertion array, so an empty array is rejected
		// before anything is copied into the list.
		if (this.size() == 0)
			throw new UAFException(1400, "Empty assertion");

		// set assertions
		this.setAssertions(authResp.getAssertions());
		// setAssertions appends, so a second parseMessage on the same object adds to the
		// assertions already held.
		this.parseAssertions();
	}

	// set assertions array
	public void setAssertions(AuthenticatorSignAssertion[] assertions) {
		for (int i = 0; i < assertions.length; i++)
			this.assertions.add(assertions[i]);
	}

	public void setFCParams(FinalChallengeParams fcp) {
		// Stored apart from fcp, which came from the client; verify compares the two.
		fcpFromServer = fcp;
		
	}

	public void setMetadataStatements(Map<String, MetadataStatement> statmap) {
		mStatements = statmap;
	}

	public void setPublicKey(Map<String, AuthPubKey> aPubKeyMap) {
		this.pubkeyMap = aPubKeyMap;
	}
	
	// cache both decoded and raw content hash of each transaction
	public void setTransactions( Transaction[] trlist) {
		// A null list leaves any earlier cache as it was.
		if( trlist != null) {
			ArrayList<byte[]> list = new ArrayList<byte[]>();
			
			// Each transaction adds two entries, decoded hash then raw hash, so three transactions
			// give a six-entry array in that order.
			for( int i=0; i < trlist.length; i++) {
				list.add(trlist[i].getDecodedContentHash());
				list.add(trlist[i].getContentHash());
				
			}
			
			cachedTRHashList = list.toArray(new byte[list.size()][]);	
		}
	}
	
	public int size() {
		AuthenticationResponse ar = authResp;
		// Counts the response's array, not the assertions list, and needs parseMessage to have set
		// authResp.
		AuthenticatorSignAssertion[] asarray = ar.getAssertions();
		return asarray.length;
	}
	
	public void turnChannelBindingOff( ) {
		// The field already starts false as an uninitialised boolean, so fcp.verify receives true
		// only if the public field is assigned true.
		this.channelBindingOn = false;
	}	
	
	// return assertions that passed verification, null if none
	public AuthenticatorSignAssertion[] verify() throws UAFException {
		// Any UAFException from comparing with the server's parameters is not caught here and ends
		// the call before any assertion is checked.
		fcp.verify(this.fcpFromServer, this.channelBindingOn);

		AuthenticatorSignAssertion asa = null;
		int numOfAssertions = assertions.size();

		ArrayList<AuthenticatorSignAssertion> passedList = new ArrayList<AuthenticatorSignAssertion>();

		for (int i = 0; i < numOfAssertions; i++) {
			asa = assertions.get(i);
			// An assertion whose check throws is dropped just like one that returns false, so one
			// unknown key does not stop the other assertions.
			try {
				if (this.verifyAssertion(asa)) {
					passedList.add(asa);
				}
			} catch (UAFException e) {
				asa.getAAID();
			}
		}

		// Returns null, never an empty array, when no assertion passes.
		if (passedList.size() == 0)
			return null;
		else {
			AuthenticatorSignAssertion[] passedAssertions = passedList
					.toArray(new AuthenticatorSignAssertion[passedList.size()]);
			return passedAssertions;
		}

	}

	public boolean verifyAssertion( AuthenticatorSignAssertion asa)throws UAFException {
		
		boolean r;
		
		// Public keys are looked up by keyID and metadata by AAID, so both maps must be set before
		// verify.
		String aaid = asa.getAAID();
		String keyID = asa.getKeyID();
		
		// fetch proper metadata statement
		MetadataStatement mst = mStatements.get(aaid);

		// An empty map fails the assertion; so does a keyID missing from a non-empty map.
		if( this.pubkeyMap.isEmpty())
			throw new UAFException(1492, "No authenticator registered");
		
		AuthPubKey apk = this.pubkeyMap.get(keyID);
		if( apk == null)
			throw new UAFException(1492, "No authenticator registered");
		// Key, format and algorithm come from the stored registration, not from the assertion
		// itself.
		asa.setPublicKey(apk.getPublicKey());
		asa.setPublicKeyFormat(apk.getPublicKeyFormat());
		asa.setSignAlgorithm(apk.getSignAlgorithm());
		
		// set final challenge hash
		
		asa.setFCHHash(authResp.getFCPHash());
		// Transaction hashes are attached only if setTransactions was given a non-null list.
		if( this.cachedTRHashList != null)
			asa.setTRHash( this.cachedTRHashList);

		// validate with metadata statement 
		r = asa.verify(mst);
		
		
		return r;
	}
	
	// verify ServerData (hmac value calculated on ServerData is verified)
	public int verifyServerData( String name, String key) {
		// The challenge comes from the client's final challenge parameters, so parseMessage must
		// run first; the result is 1491 when the header's ServerData fails the HMAC check against
		// key, otherwise 0.
		ServerData sd = new ServerData(name, this.getChallenge());
		if( !sd.verifyHMAC(this.authResp.getHeader().getServerData(), key))
			return 1491;

		return 0;
	}
}
