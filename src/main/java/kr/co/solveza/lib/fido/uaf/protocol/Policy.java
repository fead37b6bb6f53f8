/*
 * Holds the server's accepted criteria combinations and its disallowed criteria; fromJSON reads
 * them and validate walks them before use. findMatches pairs each accepted combination with
 * authenticators. For every criteria in order, it takes the first authenticator, in the given
 * order, that no disallowed criteria hits and that meets every field the criteria sets. A
 * combination enters the result only when all its criteria are met. For the Auth operation a match
 * also needs keyIDs and is returned as a copy holding only the allowed keyIDs, so the infos passed
 * in keep their own keyIDs. findAAID returns the first accepted criteria that names a given AAID.
 */
package kr.co.solveza.lib.fido.uaf.protocol;

import java.util.ArrayList;

import kr.co.solveza.lib.fido.uaf.exception.InvalidException;
import kr.co.solveza.lib.fido.uaf.exception.UAFException;
import kr.co.solveza.lib.fido.uaf.util.ObjectCheck;
import kr.co.solveza.lib.fido.uaf.util.Util;

/**
 * UAF Policy: the authenticators the server accepts (each inner array is one combination, every
 * criteria of it must be met) and those it disallows.
 */
public class Policy implements UAFObject {
	public MatchCriteria[][] accepted;
	public MatchCriteria[] disallowed;

	public MatchCriteria[][] getAccepted() {
		return accepted;
	}

	public void setAccepted(MatchCriteria[][] accepted) {
		this.accepted = accepted;
	}

	public void setDisallowed(MatchCriteria[] disallowed) {
		this.disallowed = disallowed;
	}

	/**
	 * Only the outer array is tested, so an accepted list that holds only empty inner arrays still
	 * counts as not empty.
	 */
	public boolean isEmpty() {
		return accepted == null || accepted.length == 0;
	}

	@Override
	public void fromJSON(String json) throws InvalidException {
		Policy p;
		try {
			// Any runtime failure inside Gson, syntax errors included, is reported as
			// InvalidException(-13).
			p = Util.gson.fromJson(json, Policy.class);
		} catch (RuntimeException e) {
			throw new InvalidException(-13);
		}
		// Gson returns null for null or empty JSON, and that case gets the same code as a parse
		// failure.
		if (p == null) throw new InvalidException(-13);
		this.accepted = p.accepted;
		this.disallowed = p.disallowed;
	}

	@Override
	public String toJSON() {
		return Util.gson.toJson(this);
	}

	@Override
	public void validate() throws InvalidException, UAFException {
		// accepted, each inner array and each criteria pass through nullCheck before they are
		// iterated or validated.
		ObjectCheck objCheck = new ObjectCheck(Policy.class.getName());
		objCheck.setObject(this.accepted);
		objCheck.nullCheck();
		// A zero-length accepted array runs no checks here, although isEmpty reports it as empty.
		for (MatchCriteria[] set : accepted) {
			objCheck.setObject(set);
			objCheck.nullCheck();
			for (MatchCriteria mc : set) {
				objCheck.setObject(mc);
				objCheck.nullCheck();
				mc.validate();
			}
		}
		// disallowed is optional, so a null array is skipped, but every entry of a present array
		// is checked.
		if (disallowed != null) {
			for (MatchCriteria mc : disallowed) {
				objCheck.setObject(mc);
				objCheck.nullCheck();
				mc.validate();
			}
		}
	}

	/**
	 * Returns the first accepted criteria that names the AAID, or null when none does.
	 */
	public MatchCriteria findAAID(String aaid) {
		// Null inner arrays, null criteria and criteria without an aaid are skipped.
		if (accepted == null) return null;
		for (MatchCriteria[] set : accepted) {
			if (set == null) continue;
			for (MatchCriteria mc : set) {
				if (mc != null && mc.aaid != null && mc.matchesAAID(aaid)) return mc;
			}
		}
		return null;
	}

	/**
	 * Matches the authenticators against the policy. Each accepted combination whose every criteria
	 * is met by some authenticator not hit by a disallowed criteria yields one entry (one
	 * authenticator per criteria). For "Auth" an authenticator needs registered keyIDs, and the
	 * entry is a copy carrying only the keyIDs the criteria allows.
	 */
	public AuthenticatorInfo[][] findMatches(AuthenticatorInfo[] infos, String op) {
		ArrayList<AuthenticatorInfo[]> result = new ArrayList<AuthenticatorInfo[]>();
		// A null policy or a null info array gives an empty result rather than null.
		if (accepted == null || infos == null) return new AuthenticatorInfo[0][];
		boolean auth = Operation.Auth.toString().equals(op);

		for (MatchCriteria[] set : accepted) {
			if (set == null) continue;
			AuthenticatorInfo[] combination = new AuthenticatorInfo[set.length];
			// Starting as false for a zero-length combination means an empty inner array never
			// produces a match.
			boolean complete = set.length > 0;
			for (int i = 0; i < set.length && complete; i++) {
				combination[i] = null;
				// Nothing marks an authenticator as used, so one authenticator can fill several
				// criteria of the same combination; for example, with infos [A, B] where A meets
				// both c1 and c2, the entry is [A, A].
				for (AuthenticatorInfo info : infos) {
					if (info == null || isDisallowed(info)) continue;
					AuthenticatorInfo matched = match(set[i], info, auth);
					if (matched != null) {
						combination[i] = matched;
						break;
					}
				}
				// The loop stops at the first criteria that no authenticator meets, so the rest of
				// that combination is not tried.
				complete = combination[i] != null;
			}
			if (complete) result.add(combination);
		}
		return result.toArray(new AuthenticatorInfo[result.size()][]);
	}

	private boolean isDisallowed(AuthenticatorInfo info) {
		if (disallowed == null) return false;
		for (MatchCriteria mc : disallowed) {
			// auth is false here, so a disallowed criteria does not require registered keyIDs; its
			// keyIDs field, if set, is still tested.
			if (mc != null && match(mc, info, false) != null) return true;
		}
		return false;
	}

	private static AuthenticatorInfo match(MatchCriteria mc, AuthenticatorInfo info, boolean auth) {
		String aaid = info.getAAID();
		// Each field set on the criteria must also be present on the authenticator; a missing
		// value fails the criteria instead of being ignored.
		if (mc.aaid != null && (aaid == null || !mc.matchesAAID(aaid))) return null;
		// The AAID must have at least 4 characters before matchesVendorID is consulted.
		if (mc.vendorID != null && (aaid == null || aaid.length() < 4 || !mc.matchesVendorID(aaid))) return null;
		if (mc.userVerification != null
				&& (info.userVerification == null || !mc.matchesUserVerification(info.userVerification))) return null;
		if (mc.keyProtection != null
				&& (info.keyProtection == null || !mc.matchesKeyProtection(info.keyProtection))) return null;
		if (mc.matcherProtection != null
				&& (info.matcherProtection == null || !mc.matchesMatcherProtection(info.matcherProtection))) return null;
		if (mc.attachmentHint != null
				&& (info.attachmentHint == null || !mc.matchesAttachmentHint(info.attachmentHint))) return null;
		if (mc.tcDisplay != null && (info.tcDisplay == null || !mc.matchesTCDisplay(info.tcDisplay))) return null;
		if (mc.authenticationAlgorithms != null && (info.authenticationAlgorithm == null
				|| !mc.matchesAuththencationAlgorithms(info.authenticationAlgorithm))) return null;
		if (mc.assertionSchemes != null
				&& (info.assertionScheme == null || !mc.matchesAssertionSchemes(info.assertionScheme))) return null;
		if (mc.attestationTypes != null
				&& (info.attestationTypes == null || !mc.matchesAttestationTypes(info.attestationTypes))) return null;

		String[] keyIDs = info.getKeyID();
		if (mc.keyIDs != null) {
			// A null result rejects the authenticator; otherwise the returned list replaces the
			// keyIDs that are carried forward.
			keyIDs = mc.matchesKeyIDs(keyIDs);
			if (keyIDs == null) return null;
		}
		// Outside Auth the caller's own object is returned, not a copy.
		if (!auth) return info;
		// For Auth, at least one keyID must remain after filtering.
		if (keyIDs == null || keyIDs.length == 0) return null;

		// A JSON round trip produces a separate object, so setKeyID changes the copy and not the
		// caller's info.
		AuthenticatorInfo copy = Util.gson.fromJson(Util.gson.toJson(info), AuthenticatorInfo.class);
		copy.setKeyID(keyIDs);
		return copy;
	}
}
