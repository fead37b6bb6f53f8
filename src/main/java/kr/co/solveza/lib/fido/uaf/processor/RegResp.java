/*
 * Checks a client's registration response on the server side. parseMessage reads and validates the
 * JSON, confirms the operation is Reg, decodes the final challenge parameters and parses each
 * assertion's TLV. The server's cached parameters, metadata statements and policy are then
 * supplied through the setters. verify compares the two sets of challenge parameters and keeps
 * each assertion that has a metadata statement, an AAID in the server policy, an accepted
 * attestation type and a passing check against its metadata.
 */
package kr.co.solveza.lib.fido.uaf.processor;

import java.util.ArrayList;
import java.util.Map;

import kr.co.solveza.lib.fido.uaf.exception.InvalidException;
import kr.co.solveza.lib.fido.uaf.exception.UAFException;
import kr.co.solveza.lib.fido.uaf.metadata.MetadataStatement;
import kr.co.solveza.lib.fido.uaf.protocol.AAIDList;
import kr.co.solveza.lib.fido.uaf.protocol.AuthenticatorRegistrationAssertion;
import kr.co.solveza.lib.fido.uaf.protocol.FinalChallengeParams;
import kr.co.solveza.lib.fido.uaf.protocol.Operation;
import kr.co.solveza.lib.fido.uaf.protocol.Policy;
import kr.co.solveza.lib.fido.uaf.protocol.RegistrationResponse;
import kr.co.solveza.lib.fido.uaf.protocol.ServerData;

public class RegResp {
	// RegistrationResponse parsed from msg
	public RegistrationResponse regResp;
	public FinalChallengeParams fcp;
	/**
	 * Parameters cached by the server, which verify compares with fcp, the parameters that came
	 * from the client.
	 */
	public FinalChallengeParams fcpFromServer;
	public Map<String, MetadataStatement> mStatements;
	public boolean pathValidationOn;
	// channel binding, default is on
	public boolean channelBindingOn;
	public Policy serverPolicy;

	public ArrayList<AuthenticatorRegistrationAssertion> assertions;

	// Constructor
	public RegResp() {
		regResp = null;
		// Path validation and channel binding both start on and are switched off through the
		// turn...Off methods or the public fields.
		pathValidationOn = true;
		channelBindingOn = true;
		assertions = new ArrayList<AuthenticatorRegistrationAssertion>();
	}

	// set assertions array
	private void setAssertions(AuthenticatorRegistrationAssertion[] assertions) {
		for (int i = 0; i < assertions.length; i++)
			this.assertions.add(assertions[i]);
	}

	// only attestation types 0x3E07 and 0x3E08 are accepted
	public boolean checkAttestationType(short[] metaTypes, short type) {
		for (int i = 0; i < metaTypes.length; i++) {
			// Each metadata type must equal the assertion's type and be one of
			// the two accepted values.
			short tmp = metaTypes[i];
			// With metaTypes {15879, 15880} and type 15880, the loop returns true at index 1; type
			// 15881 matches no entry and gives false.
			if (tmp == type && (tmp == 15879
					|| tmp == 15880))
				return true;
		}

		return false;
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
		return regResp.getHeader().getAppID();
	}

	// return assertions
	public AuthenticatorRegistrationAssertion[] getAssertions() {
		return assertions.toArray(new AuthenticatorRegistrationAssertion[assertions.size()]);
	}

	// return challenge
	public String getChallenge() {
		return fcp.getChallenge();
	}

	// return FinalChallengeParams
	public FinalChallengeParams getFCParams() {
		return fcp;
	}

	public String getServerData() {
		return regResp.getHeader().getServerData();
	}

	public boolean hasServerData() {
		// Only a null ServerData counts as absent.
		if (regResp.getHeader().getServerData() == null)
			return false;

		else
			return true;
	}

	// parse TLV of each assertion
	public int parseAssertions() throws UAFException {
		boolean r;
		int rc = 0;

		for (int i = 0; i < assertions.size(); i++) {
			r = assertions.get(i).parseTLV();
			if (!r)
				throw new UAFException(1400, "Assertion parsing error");
		}

		return rc;
	}

	// parse of regResp JSON
	public void parseMessage(String m) throws UAFException {
		regResp = new RegistrationResponse();
		try {
			regResp.fromJSON(m);
		} catch (Exception e) {
			throw new UAFException(1400, e.getMessage());

		}
		try {
			regResp.validate();
		} catch (InvalidException e) {
			throw new UAFException(1400, e.getMessage());
		}

		// Any operation other than Reg is rejected with error 1400.
		if (!regResp.getHeader().getOp().equals(Operation.Reg))
			throw new UAFException(1400, "Not a registration message");

		String fcParams;
		fcParams = regResp.getFCParams();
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

		// size reads the parsed response's array, so an empty one is rejected before anything is
		// copied.
		if (this.size() == 0)
			throw new UAFException(1400, "Empty assertion");

		// set assertions
		this.setAssertions(regResp.getAssertions());
		// setAssertions appends, so parsing twice on one object adds to the assertions already
		// held.
		this.parseAssertions();
	}

	public void setFCParams(FinalChallengeParams fcp) {
		fcpFromServer = fcp;

	}

	public void setMetadataStatements(Map<String, MetadataStatement> statmap) {
		mStatements = statmap;
	}

	public void setServerPolicy(Policy serverPolicy) {
		this.serverPolicy = serverPolicy;
	}

	public int size() {
		// Reads the response directly and needs parseMessage to have set regResp.
		return regResp.getAssertions().length;
	}

	public void turnChannelBindingOff() {
		this.channelBindingOn = false;
	}

	public void turnPathValidationOff() {
		this.pathValidationOn = false;
	}

	// return assertions that passed verification, null if none
	public AuthenticatorRegistrationAssertion[] verify() throws UAFException {
		boolean r;

		// Any UAFException from this comparison ends the call before any assertion is checked.
		fcp.verify(this.fcpFromServer, channelBindingOn);

		AuthenticatorRegistrationAssertion r_assertion;
		int numOfAssertions = assertions.size();
		ArrayList<AuthenticatorRegistrationAssertion> passedList = new ArrayList<AuthenticatorRegistrationAssertion>();

		for (int i = 0; i < numOfAssertions; i++) {
			r_assertion = assertions.get(i);

			// An assertion that throws, for a missing statement, an AAID outside the policy or an
			// unsupported type, is dropped just like one that fails.
			try {
				r = verifyAssertion(r_assertion);
				if (r) {
					passedList.add(r_assertion);
				}
			} catch (UAFException e) {
				r_assertion.getAAID();
			}
		}

		// Returns null, never an empty array, when nothing passes.
		if (passedList.size() == 0)
			return null;
		else {
			AuthenticatorRegistrationAssertion[] passedAssertions = passedList
					.toArray(new AuthenticatorRegistrationAssertion[passedList.size()]);

			return passedAssertions;
		}

	}

	// verify assertion
	public boolean verifyAssertion(AuthenticatorRegistrationAssertion asa) throws UAFException {
		// aaid of tlv
		String aaid;

		MetadataStatement mst;
		// Needs mStatements and serverPolicy set beforehand; the metadata lookup and the policy
		// check both use this AAID.
		aaid = asa.getAAID();

		// fetch proper metadata statement
		mst = mStatements.get(aaid);

		if (mst == null) {
			throw new UAFException(1480, "No MetadataStatement for AAID: " + aaid);
		}

		// check if aaid is in the server policy
		if (serverPolicy.findAAID(aaid) == null)
			throw new UAFException(1480, "AAID not in the server policy");

		// check whether attestationType is supported
		short ati = asa.getAttestationType();

		// Error 1492 when no listed type both equals the assertion's type and is one of the two
		// accepted values.
		if (!this.checkAttestationType(mst.getAttestationTypes(), ati)) {
			throw new UAFException(1492, "Unsupported AttestationType");
		}

		// set final challenge hash
		asa.setFCHHash(regResp.getFCPHash());

		// validate with metadata statement
		return asa.verify(mst, pathValidationOn);
	}

	// verify ServerData (hmac value calculated on ServerData is verified) in
	// regResp
	public int verifyServerData( String name, String key) {
		// The challenge comes from the client's parameters, so parseMessage must run first; a
		// failed HMAC check gives 1491 and success gives 0.
		ServerData sd = new ServerData(name, this.getChallenge());
		if( !sd.verifyHMAC(this.regResp.getHeader().getServerData(), key))
			return 1491;

		return 0;
	}
}
